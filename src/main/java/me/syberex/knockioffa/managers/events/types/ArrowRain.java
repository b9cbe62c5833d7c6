/*
 * Drops arrows around game players while the event runs. playEvent starts a repeating task that
 * spawns arrows above each player with a deployed kit, and endEvent cancels that task.
 */
package me.syberex.knockioffa.managers.events.types;

import java.util.concurrent.ThreadLocalRandom;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.managers.events.Event;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class ArrowRain extends Event {

    private BukkitTask task;

    public ArrowRain(String displayName, int delay, int duration) {
        super(displayName, delay, duration);
    }

    @Override
    protected void playEvent() {
        final Game game = getGame();

        // Runs at once and then every 60 ticks, about every three seconds.
        this.task = new BukkitRunnable() {

            @Override
            public void run() {
                for (Player all : Bukkit.getOnlinePlayers()) {
                    if (all.isOnline() && game.getPlayers().contains(all) && Main.getInstance().getDB().getCache(all).isKitDeployed()) {
                        Location loc = all.getLocation().clone();

                        // Spawns the arrow 10 to 20 blocks above the player and up to 3 blocks off
                        // on each side, pointing straight down with speed 0.2 and spread 8.
                        loc.getWorld().spawnArrow(loc.add(ThreadLocalRandom.current().nextDouble(-3, 3),
                                ThreadLocalRandom.current().nextDouble(10, 20),
                                ThreadLocalRandom.current().nextDouble(-3, 3)), new Vector(0, -1, 0), 0.2f, 8);

                        // add changes loc in place, so this offset stacks on the first: the second
                        // arrow lands 20 to 40 blocks above the player and up to 6 blocks off
                        // sideways.
                        loc.getWorld().spawnArrow(loc.add(ThreadLocalRandom.current().nextDouble(-3, 3),
                                ThreadLocalRandom.current().nextDouble(10, 20),
                                ThreadLocalRandom.current().nextDouble(-3, 3)), new Vector(0, -1, 0), 0.2f, 8);
                    }
                }
            }
        }.runTaskTimer(Main.getInstance(), 0L, 60L);
    }

    /**
     * Setting the task to null makes a second call do nothing.
     */
    @Override
    public void endEvent() {
        if (this.task != null) {
            this.task.cancel();
            this.task = null;
        }
    }
}
