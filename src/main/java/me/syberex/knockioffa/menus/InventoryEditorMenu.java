/*
 * Lets a player lay out their kit in their own inventory and then save, reload or delete that
 * layout through InventoryManager. Opening the menu puts the default kit into the player's
 * inventory and adds them to the game's editors collection. Closing removes them and, on the next
 * tick, gives lobby items back if no kit is deployed. Slots 11, 13 and 15 hold save, load and
 * delete; slot 39 goes back to the settings menu and slot 40 closes.
 */
package me.syberex.knockioffa.menus;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.managers.InventoryManager;
import me.syberex.knockioffa.managers.blockanimations.BlockAnimation;
import me.syberex.knockioffa.managers.blockanimations.BlockManager;
import me.syberex.knockioffa.util.Menu;
import me.syberex.knockioffa.util.Sounds;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryEditorMenu extends Menu {

    /**
     * Set while a load is on cooldown; a second load click during that time only plays a sound and
     * changes nothing.
     */
    private boolean loadClicked = false;

    public InventoryEditorMenu() {
        super(Main.getInstance().getLang().getString("InventoryEditor.Name"), 5);
        setItem(11, Utils.buildItem(Main.getInstance().getLang().getString("InventoryEditor.Save"), UMaterial.GREEN_STAINED_GLASS_PANE, 1));
        setItem(13, Utils.buildItem(Main.getInstance().getLang().getString("InventoryEditor.Load"), UMaterial.ORANGE_STAINED_GLASS_PANE, 1));
        setItem(15, Utils.buildItem(Main.getInstance().getLang().getString("InventoryEditor.Delete"), UMaterial.RED_STAINED_GLASS_PANE, 1));
        setItem(39, BACK_ITEM);
        setItem(40, CLOSE_ITEM);
    }

    @Override
    public void onOpen(Player player, InventoryOpenEvent event) {
        giveItems(player);
        Main.getInstance().getGame().editors.add(player);

    }

    @Override
    public void onClick(Player player, int slot, ItemStack item, InventoryClickEvent event) {

        if (slot == 39) {
            SettingsMenu.MENU.openInventory(player);
            return;
        } else if (slot == 40) {
            player.closeInventory();
            return;
        }

        if (slot == 11) {
            InventoryManager.getInstance().saveInv(player);
            player.sendMessage(Main.getPrefix() + Utils.color(Main.getInstance().getLang().getString("Editor_save")));
            player.closeInventory();
        } else if (slot == 13) {
            if (loadClicked) {
                player.playSound(player.getLocation(), Sounds.CAT_MEOW.bukkitSound(), 2, 2);
                return;
            }
            if (InventoryManager.getInstance().hasInv(player)) {
                loadClicked = true;
                // Clears the flag after 20 server ticks, about one second at the normal tick rate;
                // the cooldown applies only when a saved layout was actually loaded.
                Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> loadClicked = false, 20);
                InventoryManager.getInstance().loadInv(player);
            } else {
                // With no saved layout, the default kit is placed instead, and the same load
                // message is still sent.
                giveItems(player);
            }
            player.sendMessage(Main.getPrefix() + Utils.color(Main.getInstance().getLang().getString("Editor_load")));
            player.updateInventory();
        } else if (slot == 15) {
            InventoryManager.getInstance().deleteInv(player);
            player.sendMessage(Main.getPrefix() + Utils.color(Main.getInstance().getLang().getString("Editor_delete")));
            player.closeInventory();
        }
        // Played after save, load and delete and also after clicks on any other slot; only the
        // early returns above skip it.
        player.playSound(player.getLocation(), Sounds.LAVA_POP.bukkitSound(), 2, 2);
    }

    @Override
    public void onClose(Player player, Inventory inv, InventoryCloseEvent event) {
        Game game = Main.getInstance().getGame();
        game.editors.remove(player);

        // Runs on the next tick, after the close event has been handled, and only replaces the
        // inventory when the player's cache says no kit is deployed, so a player in play keeps the
        // items they hold.
        Bukkit.getScheduler().runTask(Main.getInstance(), () -> {
            if (!Main.getInstance().getDB().getCache(player).isKitDeployed()) {
                player.getInventory().clear();
                player.getInventory().setArmorContents(null);
                game.giveLobbyItems(player);
            }
        });
    }

    /**
     * Clears inventory and armour, then lays out the default kit in fixed slots: stick, the item
     * for the chosen block animation and bow in hotbar slots 0-2; plate, speed and pearl in 6-8;
     * arrow in slot 9, the first slot above the hotbar. The held slot is set to 0 so the stick is
     * in hand.
     */
    private void giveItems(Player player) {
        Cache cache = Main.getInstance().getDB().getCache(player);

        player.getInventory().clear();
        player.getInventory().setArmorContents(null);

        Game game = Main.getInstance().getGame();

        player.getInventory().setItem(0, game.stick);
        BlockAnimation block = BlockManager.getInstance().getByName(cache.getBlock());
        player.getInventory().setItem(1, game.getItem(block));
        player.getInventory().setItem(2, game.bow);

        player.getInventory().setItem(6, game.plate);
        player.getInventory().setItem(7, game.speed);
        player.getInventory().setItem(8, game.pearl);
        player.getInventory().setItem(9, game.arrow);

        player.updateInventory();
        player.getInventory().setHeldItemSlot(0);
    }
}
