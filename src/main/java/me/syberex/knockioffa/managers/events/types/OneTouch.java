package me.syberex.knockioffa.managers.events.types;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.managers.events.Event;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * While active, one hit between two players in the game with their kits knocks the victim out.
 * Runs after DamageListener, so the hits it cancels do not count.
 */
public class OneTouch extends Event {

    private boolean active;

    public OneTouch(String displayName, int delay, int duration) {
        super(displayName, delay, duration);
        this.active = false;
    }

    @Override
    protected void playEvent() {
        this.active = true;
    }

    @Override
    public void endEvent() {
        this.active = false;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onHit(EntityDamageByEntityEvent event) {
        if (active && event.getEntity() instanceof Player && event.getDamager() instanceof Player) {
            Player victim = (Player) event.getEntity();
            if (isPlaying(victim) && isPlaying((Player) event.getDamager())) {
                // A tick later, once the server has credited this hit, so the death flow runs
                // with the hitter as killer.
                Bukkit.getScheduler().runTask(Main.getInstance(), () -> {
                    if (!victim.isDead()) victim.setHealth(0);
                });
            }
        }
    }

    private boolean isPlaying(Player player) {
        return getGame().contains(player) && Main.getInstance().getDB().getCache(player).isKitDeployed();
    }
}
