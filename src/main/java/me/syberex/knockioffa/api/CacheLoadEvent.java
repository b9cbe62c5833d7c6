/*
 * A custom Bukkit event that carries a player together with the Cache holding their stats. Other
 * plugins listen for it through the static handler list.
 */
package me.syberex.knockioffa.api;

import me.syberex.knockioffa.database.Cache;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired on the main thread once a player's stats are read from the database.
 */
public class CacheLoadEvent extends Event {

    /**
     * Bukkit needs getHandlers() and the static getHandlerList() to return the same list, or
     * listeners cannot register for this event.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Cache cache;
    private final Player player;

    public CacheLoadEvent(Cache cache, Player player) {
        this.cache = cache;
        this.player = player;
    }

    public Cache getCache() {
        return cache;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
