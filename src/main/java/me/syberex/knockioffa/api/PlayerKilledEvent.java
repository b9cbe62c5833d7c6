/*
 * A custom Bukkit event that carries the dead player, the killer if there is one, and the original
 * PlayerDeathEvent, so listeners can react to a kill. Other plugins listen for it through the
 * static handler list.
 */
package me.syberex.knockioffa.api;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Fired the tick after a game player died; the killer is null when nobody killed them.
 */
public class PlayerKilledEvent extends Event {

    /**
     * This one list is shared by getHandlers() and getHandlerList(), as Bukkit requires for custom
     * events.
     */
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player, killer;
    private final PlayerDeathEvent deathEvent;

    public PlayerKilledEvent(Player player, Player killer, PlayerDeathEvent deathEvent) {
        this.player = player;
        this.killer = killer;
        this.deathEvent = deathEvent;
    }

    public Player getPlayer() {
        return player;
    }

    public Player getKiller() {
        return killer;
    }

    /**
     * Check this before using getKiller(), which is null for a death that nobody caused.
     */
    public boolean hasKiller() {
        return killer != null;
    }

    public PlayerDeathEvent getDeathEvent() {
        return deathEvent;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
