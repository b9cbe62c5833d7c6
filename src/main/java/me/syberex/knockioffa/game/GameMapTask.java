/*
 * Rotates the game's map on a per-second timer and runs the visible transition. Each run counts up
 * one second. When the count reaches the timer length, a five-second countdown starts; then
 * GameMapManager advances, players with a deployed kit are teleported to the new spawn with brief
 * blindness and reduced jump, and a title animation plays while isFreezed reports true.
 * requestChange skips the wait, and getTime gives the scoreboard the remaining time.
 */
package me.syberex.knockioffa.game;

import java.util.HashSet;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.util.Sounds;
import me.syberex.knockioffa.util.TitleAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class GameMapTask extends BukkitRunnable {

    private final int timer;
    /**
     * Seconds elapsed in the current rotation; set negative to cover the countdown.
     */
    private int count = 0;
    private boolean freeze = false;
    private final PotionEffect pblind;
    private final PotionEffect pjump;
    private final Main plugin;

    public GameMapTask(Main plugin) {
        this.plugin = plugin;
        // Config minutes become seconds: 5 gives 300. Any negative value clamps to -1, which
        // disables rotation.
        this.timer = Math.max(plugin.getConfig().getInt("Game.MapTimer") * 60, -1);
        // Both effects last 90 ticks, four and a half seconds.
        pblind = new PotionEffect(PotionEffectType.BLINDNESS, 90, 5, false);
        pjump = new PotionEffect(PotionEffectType.JUMP, 90, -5, false);

        if (timer == -1) return;
        // First run after one second, then every second on the main thread.
        runTaskTimer(plugin, 20, 20);
    }

    @Override
    public void run() {
        Game game = plugin.getGame();
        if (game == null) return;
        // With one map or none, the count does not advance.
        if (!game.getMapManager().hasNext()) return;
        if (++count >= timer) {
            // Starting at -5 covers the five countdown seconds before the new rotation reaches 0.
            // With timer 300, the next change comes 305 runs later.
            count = -5;
            change();
        }
    }

    public String getTime() {
        Game game = plugin.getGame();
        if (game == null) return Utils.format(timer);
        if (!game.getMapManager().hasNext()) return Utils.format(timer);
        // During the countdown the count is negative, so the shown time exceeds the timer: at
        // count -5, a timer of 300 shows 305.
        int time = timer - count;
        return Utils.format(time);
    }

    private void change() {
        Game game = plugin.getGame();
        // With no players there is no countdown; the caller has already reset the count, so the
        // rotation simply restarts.
        if (game == null || game.getPlayers().isEmpty()) return;
        new BukkitRunnable() {
            // Counts 5 down to 1, one title per second, colored from red toward green.
            int time = 5;
            boolean isEmpty;

            @Override
            public void run() {
                isEmpty = game.getPlayers().isEmpty();

                if (!isEmpty) {
                    // A copy is iterated, so changes to the game's player collection during the
                    // loop do not affect it.
                    new HashSet<>(game.getPlayers()).forEach(player -> {
                        player.playSound(player.getLocation(), Sounds.CLICK.bukkitSound(), 2, 2);
                        String color = time == 5 ? "&4&l" : time == 4 ? "&c&l" : time == 3 ? "&6&l" : time == 2 ? "&e&l" : "&a&l";
                        TitleAPI.sendTitle(player, Utils.color(color + time), null);
                    });
                }

                time--;
                // After five runs, time reaches 0. If the game empties earlier, the map advances
                // at once with no teleport or animation.
                if (time <= 0 || isEmpty) {
                    game.getMapManager().next();
                    if (!isEmpty) {
                        new HashSet<>(game.getPlayers()).forEach(player -> {
                            // Only players with a deployed kit are moved and healed; every player
                            // gets the message.
                            if (plugin.getDB().getCache(player).isKitDeployed()) {
                                player.teleport(game.getMapManager().get().getSpawnLoc(), PlayerTeleportEvent.TeleportCause.PLUGIN);
                                player.addPotionEffect(pblind, false);
                                player.addPotionEffect(pjump, false);
                                player.setHealth(20);
                            }
                            player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("Change_map")));
                        });
                        titleAnim();
                    }
                    // The poll is reset so votes from the old map do not carry over.
                    game.getMapPoll().reset();
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0, 20);
    }

    private void titleAnim() {
        freeze = true;
        new BukkitRunnable() {
            // Frame index, one frame per 5 ticks: the marker sweeps right, then left, and frame 14
            // clears the title, about three and a half seconds in all.
            int i = 0;

            @Override
            public void run() {
                // If the game empties, freeze is cleared at once so it cannot stay set.
                if (plugin.getGame().getPlayers().isEmpty()) {
                    freeze = false;
                    cancel();
                    return;
                }
                new HashSet<>(plugin.getGame().getPlayers()).forEach(player -> {
                    if (plugin.getDB().getCache(player).isKitDeployed()) {
                        player.playSound(player.getLocation(), Sounds.NOTE_BASS.bukkitSound(), 1, 2);
                        player.playSound(player.getLocation(), Sounds.NOTE_STICKS.bukkitSound(), 2, 2);
                        if (i == 0) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅▅▅▅▅▅"), null);
                        } else if (i == 1) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅█▅▅▅▅▅"), null);
                        } else if (i == 2) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅▅█▅▅▅▅"), null);
                        } else if (i == 3) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅▅▅█▅▅▅"), null);
                        } else if (i == 4) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅▅▅▅█▅▅"), null);
                        } else if (i == 5) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅▅▅▅▅█▅"), null);
                        } else if (i == 6) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅▅▅▅▅▅█"), null);
                        } else if (i == 7) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅▅▅▅▅█▅"), null);
                        } else if (i == 8) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅▅▅▅█▅▅"), null);
                        } else if (i == 9) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅▅▅█▅▅▅"), null);
                        } else if (i == 10) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅▅█▅▅▅▅"), null);
                        } else if (i == 11) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅█▅▅▅▅▅"), null);
                        } else if (i == 12) {
                            TitleAPI.sendTitle(player, Utils.color("&e█▅▅▅▅▅▅"), null);
                        } else if (i == 13) {
                            TitleAPI.sendTitle(player, Utils.color("&e▅▅▅▅▅▅"), null);
                        } else {
                            TitleAPI.sendTitle(player, Utils.color("&e"), null);
                        }
                    }
                });
                // Ends once for everyone, also when no player has a deployed kit.
                if (i == 13) freeze = false;
                else if (i > 13) cancel();
                i++;
            }
        }.runTaskTimer(plugin, 0, 5);
    }

    public void requestChange() {
        // Starts a full interval from now; the countdown itself runs inside that interval.
        count = 0;
        change();
    }

    public boolean isFreezed() {
        return freeze;
    }

    /**
     * Reads the manager's current key, not the GameMap name field.
     */
    public String getMapName() {
        return plugin.getGame().getMapManager().getName();
    }

    public int getTimer() {
        return timer;
    }
}
