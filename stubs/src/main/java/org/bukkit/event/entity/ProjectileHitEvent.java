// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.HandlerList;

public class ProjectileHitEvent extends EntityEvent {

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * Unlike Bukkit, hitEntity and hitBlock are dropped, with no getHitEntity or getHitBlock.
     */
    public ProjectileHitEvent(Projectile projectile, Entity hitEntity, Block hitBlock) {
        super(projectile);
    }

    @Override
    public Projectile getEntity() {
        return (Projectile) entity;
    }
}
