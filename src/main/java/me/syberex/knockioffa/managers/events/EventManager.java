/*
 * Loads the configured events and runs them as a rotation on a repeating server task. loadEvents
 * parses each "Game.Events" entry into an Event subclass and starts a task that ticks once a
 * second. Each tick counts down only the current event's timer, starts the event at zero and moves
 * the index on. Events with a duration stay in the running list until a delayed task ends them and
 * rearms their timer, and start and end are announced to game players.
 */
package me.syberex.knockioffa.managers.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.managers.events.types.ArrowRain;
import me.syberex.knockioffa.managers.events.types.DoubleJump;
import me.syberex.knockioffa.managers.events.types.ExplosiveArrows;
import me.syberex.knockioffa.managers.events.types.ExtraSpeed;
import me.syberex.knockioffa.managers.events.types.OneTouch;
import me.syberex.knockioffa.managers.events.types.Swap;
import me.syberex.knockioffa.util.Sounds;
import me.syberex.knockioffa.util.TitleAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class EventManager {

    private static EventManager instance;

    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }

        return instance;
    }

    private int eventIndex;
    private final List<Event> events;
    private final List<Event> running = new ArrayList<>();
    private BukkitTask task;
    private final Main plugin;

    private EventManager() {
        this.eventIndex = 0;
        this.events = new ArrayList<>();
        this.plugin = Main.getInstance();
    }

    /**
     * Cancelling the old task first keeps two tasks from advancing the index. The index is not
     * reset, so if the new list is shorter the next tick wraps it.
     */
    public void loadEvents() {
        this.events.clear();

        if (this.task != null) {
            this.task.cancel();
        }

        if (this.plugin.getConfig().contains("Game.Events")) {
            for (String s : this.plugin.getConfig().getStringList("Game.Events")) {
                final Event event = parseEvent(s.split(";"));
                if (event != null) {
                    this.events.add(event);
                }
            }
        }

        // The first run comes after 20 ticks and then every 20 ticks, about one second at the
        // normal server rate.
        this.task = new BukkitRunnable() {

            @Override
            public void run() {
                // Nothing counts down while no events are loaded, the game is not set up or no one
                // is playing, so timers pause rather than reset.
                if (events.size() == 0 || !plugin.getGame().isSetup() || plugin.getGame().getPlayers().isEmpty()) {
                    return;
                }

                // Wraps after the last event, so with three events the order is 0, 1, 2, 0 and so
                // on.
                if (eventIndex >= events.size()) {
                    eventIndex = 0;
                }

                final Event event = events.get(eventIndex);
                final int timer = event.getTimer();

                // A timer of -1 or less marks an event still running from an earlier pass, so it
                // is skipped without waiting.
                if (timer <= -1) {
                    ++eventIndex;
                    return;
                } else if (timer == 0) {
                    event.playEvent();
                    sendTitle(event, true);

                    // The timer stays at -1, so the cycle skips the running event, until the end
                    // task resets it to delay. The index moves on at once, so the next event
                    // counts down while this one runs. With delay 60 and duration 30, the event
                    // starts about 61 seconds after becoming current and ends 30 seconds later.
                    if (event.getDuration() > 0) {
                        event.setTimer(-1);
                        running.add(event);
                        Bukkit.getScheduler().runTaskLater(plugin, () -> {
                            event.endEvent();
                            running.remove(event);
                            event.setTimer(event.getDelay());
                            sendTitle(event, false);
                        }, event.getDuration() * 20L);
                    } else {
                        event.setTimer(event.getDelay());
                    }

                    ++eventIndex;
                    return;
                }

                event.setTimer(timer - 1);
            }
        }.runTaskTimer(this.plugin, 20L, 20);
    }

    /**
     * The subtitle comes from the language string "Event_on" or "Event_off" and goes only to
     * online players that the game contains.
     */
    private void sendTitle(Event event, boolean enabled) {
        final String s = enabled ? "on" : "off";
        for (Player all : Bukkit.getOnlinePlayers()) {
            if (this.plugin.getGame().contains(all)) {
                all.playSound(all.getLocation(), Sounds.NOTE_PLING.bukkitSound(), 2, 0);
                TitleAPI.sendTitle(all, event.getDisplayName(), plugin.getLang().getString("Event_" + s));
            }
        }
    }

    /**
     * Entries have the form name;displayName;delay[;duration], and the name is matched
     * case-insensitively. Fewer than three parts or a non-number delay or duration end in the
     * catch, which logs the parts and returns null so loadEvents skips the entry.
     */
    private Event parseEvent(String[] split) {
        try {
            final String eventName = split[0].toLowerCase();
            final String displayName = split[1];
            final int delay = Integer.parseInt(split[2]);
            int duration = -1;

            // A duration is read only when there are exactly four parts; with five or more it
            // stays -1.
            if (split.length == 4) {
                duration = Integer.parseInt(split[3]);
            }

            // Clamps the duration to at least 10, so "Swap;Swap;120" gets delay 120 and duration
            // 10, and "Swap;Swap;120;5" also gets 10.
            duration = Math.max(10, duration);
            switch (eventName) {
                case "arrowrain": {
                    return new ArrowRain(displayName, delay, duration);
                }

                case "doublejump": {
                    return new DoubleJump(displayName, delay, duration);
                }

                case "explosivearrows": {
                    return new ExplosiveArrows(displayName, delay, duration);
                }

                case "extraspeed": {
                    return new ExtraSpeed(displayName, delay, duration);
                }

                case "onetouch": {
                    return new OneTouch(displayName, delay, duration);
                }

                case "swap": {
                    return new Swap(displayName, delay, duration);
                }

                default: {
                    Utils.log("&cEvent with the name: &f" + eventName + " &cdoesn't exists.");
                    return null;
                }
            }
        } catch (IllegalArgumentException | NullPointerException | ArrayIndexOutOfBoundsException ex) {
            Utils.log("&cInvalid event format detected>> " + Arrays.deepToString(split));
            return null;
        }
    }

    /**
     * Null when the list is empty or the index has run past the end, until the next tick wraps it.
     */
    public Event getCurrent() {
        return this.eventIndex < this.events.size() && this.events.size() > 0 ? this.events.get(this.eventIndex) : null;
    }

    /**
     * The events that have started and not yet ended, oldest first.
     */
    public List<Event> getRunning() {
        return Collections.unmodifiableList(this.running);
    }

    public BukkitTask getTask() {
        return this.task;
    }

    public List<Event> getEvents() {
        return Collections.unmodifiableList(this.events);
    }
}
