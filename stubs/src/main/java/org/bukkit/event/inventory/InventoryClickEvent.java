// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

// Simpler constructor than the real one (which takes slot type, click type and action): the
// clicked inventory (top or bottom of the view, or null outside) and the slot in it.
public class InventoryClickEvent extends InventoryInteractEvent {

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private final int slot;
    private final Inventory clickedInventory;

    public InventoryClickEvent(InventoryView view, int slot, Inventory clickedInventory) {
        super(view);
        this.slot = slot;
        this.clickedInventory = clickedInventory;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return clickedInventory == null ? null : clickedInventory.getItem(slot);
    }
}
