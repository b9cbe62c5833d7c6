/*
 * Makes arrows shot by game players explode where they hit, but only between playEvent and
 * endEvent. The base constructor registers the hit handler for good, so the active flag alone
 * turns the effect on and off.
 */
package me.syberex.knockioffa.managers.events.types;

import me.syberex.knockioffa.managers.events.Event;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ProjectileHitEvent;

public class ExplosiveArrows extends Event {

    private boolean active;

    public ExplosiveArrows(String displayName, int delay, int duration) {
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

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent event) {
        final Projectile projectile = event.getEntity();

        if (projectile instanceof Arrow && active && projectile.getShooter() instanceof Player) {
            final Player player = (Player) projectile.getShooter();
            if (getGame().contains(player)) {
                Location loc = projectile.getLocation().clone();
                // Power 1.5 with both flags false means no fire and no broken blocks.
                loc.getWorld().createExplosion(loc.getX(), loc.getY(), loc.getZ(), 1.5f, false, false);
            }
        }
    }
}
