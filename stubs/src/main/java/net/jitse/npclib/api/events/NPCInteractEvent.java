// Stand-in for NPCLib (net.jitse.npclib): only what this project calls.
package net.jitse.npclib.api.events;

import net.jitse.npclib.api.NPC;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NPCInteractEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private final Player player;

    /**
     * Drops the click type and NPC, which NPCLib's event keeps for its getters.
     */
    public NPCInteractEvent(Player who, ClickType clickType, NPC npc) {
        this.player = who;
    }

    public Player getWhoClicked() {
        return player;
    }

    public enum ClickType {
        LEFT_CLICK, RIGHT_CLICK
    }
}
