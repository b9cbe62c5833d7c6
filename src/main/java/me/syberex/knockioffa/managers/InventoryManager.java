/*
 * Keeps each player's inventory from before the game in memory, and each player's own kit layout
 * in inventories.yml. backupInv and restoreInv wrap a player's time in the game, and restoring
 * also forgets the backup. saveInv records the slot of each kit item, and loadInv rebuilds the kit
 * from those slots, using the default slots for any item without one. The kit items come from the
 * Game and from the block the player has chosen in their cache.
 */
package me.syberex.knockioffa.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.managers.blockanimations.BlockManager;
import me.syberex.knockioffa.util.Config;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps the inventories players had before joining (in memory) and their own kit layouts
 * (inventories.yml, "<uuid>.<item>: slot").
 */
public class InventoryManager {
    /**
     * Created on the first getInstance() call; the constructor's field setup needs
     * Main.getInstance() to be already set.
     */
    private static InventoryManager instance;
    public static InventoryManager getInstance() {
        if (instance == null) {
            instance = new InventoryManager();
        }
        return instance;
    }

    // Kit items in the order of kit(), with their slots in Game.giveDefaultKit.
    private static final String[] ITEMS = {"stick", "block", "bow", "plate", "speed", "pearl", "arrow"};
    /**
     * Matches ITEMS by index: stick goes to slot 0, plate to slot 6, and arrow to slot 9, the
     * first slot of the main inventory.
     */
    private static final int[] DEFAULT_SLOTS = {0, 1, 2, 6, 7, 8, 9};

    /**
     * Each value holds two arrays: [0] is the inventory contents and [1] is the armour.
     */
    private final Map<UUID, ItemStack[][]> backups = new HashMap<>();
    private final Config layouts = new Config(Main.getInstance(), "inventories.yml");

    private InventoryManager() {
    }

    public void backupInv(Player player) {
        // A second backup for the same player replaces the first one.
        backups.put(player.getUniqueId(), new ItemStack[][]{player.getInventory().getContents(), player.getInventory().getArmorContents()});
    }

    /**
     * Gives back the backed up inventory and forgets it. Without a backup the game items are
     * still taken away.
     */
    public void restoreInv(Player player) {
        ItemStack[][] backup = backups.remove(player.getUniqueId());
        player.getInventory().clear();
        // The game kit is cleared even when there is no backup, so no game items are left.
        player.getInventory().setArmorContents(null);
        if (backup != null) {
            player.getInventory().setContents(backup[0]);
            player.getInventory().setArmorContents(backup[1]);
        }
        player.updateInventory();
    }

    /**
     * Saves the slot of every kit item found in the inventory; a missing item keeps no slot.
     */
    public void saveInv(Player player) {
        String id = player.getUniqueId().toString();
        ItemStack[] kit = kit(player);
        // The old layout is deleted first, so an item that is now missing does not keep its old
        // slot.
        layouts.set(id, null);
        for (int i = 0; i < ITEMS.length; i++) {
            // Finds the first slot holding the same Material: a block item moved to slot 4 is
            // saved as "<uuid>.block: 4".
            int slot = player.getInventory().first(kit[i].getType());
            if (slot >= 0) layouts.set(id + "." + ITEMS[i], slot);
        }
        layouts.save();
    }

    public void loadInv(Player player) {
        String id = player.getUniqueId().toString();
        ItemStack[] kit = kit(player);
        player.getInventory().clear();
        player.getInventory().setArmorContents(null);
        for (int i = 0; i < ITEMS.length; i++) {
            // A key that is missing falls back to the default, so a pearl with no saved slot goes
            // to slot 8. If two items share a slot, the one placed later wins.
            player.getInventory().setItem(layouts.getInt(id + "." + ITEMS[i], DEFAULT_SLOTS[i]), kit[i]);
        }
        player.updateInventory();
        player.getInventory().setHeldItemSlot(0);
    }

    public boolean hasInv(Player player) {
        return layouts.contains(player.getUniqueId().toString());
    }

    public void deleteInv(Player player) {
        layouts.set(player.getUniqueId().toString(), null);
        layouts.save();
    }

    /**
     * The default of 8 matches the pearl's entry in DEFAULT_SLOTS.
     */
    public int getPearl(Player player) {
        return layouts.getInt(player.getUniqueId() + ".pearl", 8);
    }

    private ItemStack[] kit(Player player) {
        Game game = Main.getInstance().getGame();
        // The block item comes from the block animation named in the player's cache.
        ItemStack block = game.getItem(BlockManager.getInstance().getByName(Main.getInstance().getDB().getCache(player).getBlock()));
        return new ItemStack[]{game.stick, block, game.bow, game.plate, game.speed, game.pearl, game.arrow};
    }
}
