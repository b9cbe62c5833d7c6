// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event.Result;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

// As on the real server, a click on air starts out cancelled (the block use is denied).
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private final Action action;
    private final ItemStack item;
    private final Block blockClicked;
    private Result useClickedBlock;

    /**
     * clickedFace is dropped here; Bukkit keeps it and returns it from getBlockFace.
     */
    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace) {
        super(who);
        this.action = action;
        this.item = item;
        this.blockClicked = clickedBlock;
        this.useClickedBlock = clickedBlock == null ? Result.DENY : Result.ALLOW;
    }

    @Override
    public boolean isCancelled() {
        return useClickedBlock == Result.DENY;
    }

    @Override
    public void setCancelled(boolean cancel) {
        // Only the block result changes here; Bukkit's setCancelled also sets the item-in-hand
        // result the same way.
        setUseInteractedBlock(cancel ? Result.DENY : useClickedBlock == Result.DENY ? Result.DEFAULT : useClickedBlock);
    }

    public Action getAction() {
        return action;
    }

    public ItemStack getItem() {
        return item;
    }

    public boolean hasItem() {
        return item != null;
    }

    public boolean hasBlock() {
        return blockClicked != null;
    }

    public Block getClickedBlock() {
        return blockClicked;
    }

    public void setUseInteractedBlock(Result useInteractedBlock) {
        this.useClickedBlock = useInteractedBlock;
    }
}
