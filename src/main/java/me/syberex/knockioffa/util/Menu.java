package me.syberex.knockioffa.util;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Every menu listens to inventory events while it is open: it registers when built and when
 * opened, and unregisters once its last viewer has closed it.
 */
public abstract class Menu implements Listener {

    /**
     * These static items are built on first use of the class, so the plugin instance and its
     * language file must already be loaded.
     */
    protected static final ItemStack GLASS_PANEL = Utils.buildItem("&7",UMaterial.GRAY_STAINED_GLASS_PANE);
    protected static final ItemStack BACK_ITEM = Utils.buildItem(Main.getInstance().getLang().getString("InvItems.Back.Name", "&7"),UMaterial.match(Main.getInstance().getLang().getString("InvItems.Back.Item")), Main.getInstance().getLang().getStringList("InvItems.Back.Lore"));
    protected static final ItemStack CLOSE_ITEM = Utils.buildItem(Main.getInstance().getLang().getString("InvItems.Close.Name", "&7"),UMaterial.match(Main.getInstance().getLang().getString("InvItems.Close.Item")), Main.getInstance().getLang().getStringList("InvItems.Close.Lore"));


    protected Inventory inventory;

    public Menu(String name, int rows) {
        // The inventory has rows × 9 slots.
        this.inventory = Bukkit.createInventory(null, 9 * rows, Utils.color(name));
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
    }


    public void addItem(ItemStack item) {
        this.inventory.addItem(item);
    }

    public void setItem(int slot, ItemStack item) {
        this.inventory.setItem(slot, item);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void openInventory(Player player) {
        // Listens again if its last viewer's close stopped it, as with the shared SettingsMenu.
        HandlerList.unregisterAll(this);
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
        player.openInventory(this.inventory);
    }

    @EventHandler
    public void onInvOpen(InventoryOpenEvent e) {
        Player player = (Player) e.getPlayer();
        // Every menu receives every inventory event, so this equality check keeps only events for
        // this menu's own inventory.
        if (e.getInventory().equals(this.inventory) && !e.isCancelled()) onOpen(player, e);
    }

    @EventHandler
    public void onInvClick(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        // Only clicks in the menu's top inventory are cancelled, empty slots too, so nothing can be
        // put in; clicks on items are passed to onClick. Clicks in the player's own inventory are
        // left alone.
        if (e.getInventory().equals(this.inventory) && e.getClickedInventory() == player.getOpenInventory().getTopInventory()) {
            e.setCancelled(true);
            if (e.getCurrentItem() != null) onClick(player, e.getSlot(), e.getCurrentItem(), e);
        }
    }

    @EventHandler
    public void onInvClose(InventoryCloseEvent e) {
        if (e.getInventory().equals(this.inventory) && (e.getPlayer() instanceof Player)) {
            Player p = (Player) e.getPlayer();
            onClose(p, e.getInventory(), e);
            // Once nobody views it a tick later (not opened again at once), the menu stops listening
            // until it is opened again.
            Bukkit.getScheduler().runTask(Main.getInstance(), () -> {
                if (this.inventory.getViewers().isEmpty()) HandlerList.unregisterAll(this);
            });
        }
    }

    /**
     * This is an optional hook and does nothing by default.
     */
    public void onClose(Player player, Inventory inv, InventoryCloseEvent event) {
    }

    public abstract void onClick(Player player, int slot, ItemStack item, InventoryClickEvent event);

    public abstract void onOpen(Player player, InventoryOpenEvent event);
}
