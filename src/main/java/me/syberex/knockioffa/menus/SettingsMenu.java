/*
 * Shows entry points to the other settings menus at slots read from the language file and opens
 * the matching menu on click. One shared instance is built when the class loads, so its items are
 * fixed from the language file at that moment, and onOpen has nothing per player to do. Each
 * submenu is created anew per click, so its state, such as the blocks page, starts fresh.
 */
package me.syberex.knockioffa.menus;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.util.Menu;
import me.syberex.knockioffa.util.Sounds;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SettingsMenu extends Menu {

    public static final SettingsMenu MENU = new SettingsMenu();

    public SettingsMenu() {
        super(Main.getInstance().getLang().getString("SettingsMenuName"), 5);

        //fill with panels
        for (int i = 0; i < inventory.getSize(); i++) {
            setItem(i, GLASS_PANEL);
        }

        setItem(40, CLOSE_ITEM);

        addItem("ChangeMap");
        addItem("InventoryEditor");
        addItem("Blocks");

        String version = Bukkit.getVersion();

        // The trails item is left out when the server version string contains "15"; onClick checks
        // the same condition so that slot does not open trails while the item is absent.
        if (!version.contains("15")) addItem("Trails");

        addItem("KillEffects");
        addItem("KillSounds");


    }

    @Override
    public void onOpen(Player player, InventoryOpenEvent event) {

    }

    @Override
    public void onClick(Player player, int slot, ItemStack item, InventoryClickEvent event) {

        player.playSound(player.getLocation(), Sounds.CLICK.bukkitSound(), 2, 2);

        // Branches are checked in order, so slot 40 always closes the menu, and if two configured
        // slots are equal only the first matching menu opens.
        if (slot == 40) { //close item

            player.closeInventory();

        } else if (slot == Main.getInstance().getLang().getInt("InvItems.ChangeMap.Slot") - 1) {

            player.closeInventory();
            // The map change goes through the player running the knc skipmap command after the
            // menu has closed.
            player.performCommand("knc skipmap");

        } else if (slot == Main.getInstance().getLang().getInt("InvItems.InventoryEditor.Slot") - 1) {

            new InventoryEditorMenu().openInventory(player);
        } else if (slot == Main.getInstance().getLang().getInt("InvItems.Blocks.Slot") - 1) {

            new BlocksMenu().openInventory(player);

        } else if (slot == Main.getInstance().getLang().getInt("InvItems.Trails.Slot") - 1 && !Bukkit.getVersion().contains("15")) {

            new TrailMenu().openInventory(player);

        } else if (slot == Main.getInstance().getLang().getInt("InvItems.KillEffects.Slot") - 1) {

            new KillEffectsMenu().openInventory(player);

        } else if (slot == Main.getInstance().getLang().getInt("InvItems.KillSounds.Slot") - 1) {

            new KillSoundsMenu().openInventory(player);

        }

    }

    /**
     * Builds one entry from the InvItems section for the key: material, coloured name and lore,
     * plus a one-based slot turned into a zero-based index, so Slot 12 lands at inventory index
     * 11. An unknown material becomes a barrier and is logged, so the entry still shows.
     */
    private void addItem(String key) {

        UMaterial uMaterial = UMaterial.match(Main.getInstance().getLang().getString("InvItems." + key + ".Item"));

        if (uMaterial == null) {
            uMaterial = UMaterial.BARRIER;

            Utils.log("&cItem &f" + key + " &cis null material.");
        }

        ItemStack item = uMaterial.getItemStack();
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(Utils.color(Main.getInstance().getLang().getString("InvItems." + key + ".Name")));
        meta.setLore(Utils.color(Main.getInstance().getLang().getStringList("InvItems." + key + ".Lore")));

        item.setItemMeta(meta);

        setItem(Main.getInstance().getLang().getInt("InvItems." + key + ".Slot") - 1, item);
    }


}
