/*
 * Shows a six-row menu where a player picks a particle trail and sees the current choice. onOpen
 * places a locked or unlocked icon for each trail into a fixed grid and shows the chosen trail at
 * slot 50. onClick walks the same grid to turn a clicked slot back into a trail, checks access and
 * stores the key in the player's database Cache. Both walks must stay identical, or a click would
 * select the wrong trail.
 */
package me.syberex.knockioffa.menus;

import java.util.ArrayList;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.managers.trails.Trail;
import me.syberex.knockioffa.managers.trails.TrailManager;
import me.syberex.knockioffa.util.Menu;
import me.syberex.knockioffa.util.Sounds;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TrailMenu extends Menu {

    /**
     * All 54 slots get a glass pane first, so unused grid slots still hold an item.
     */
    public TrailMenu() {
        super(Main.getInstance().getLang().getString("Trails.Name"), 6);
        for (int i = 0; i < inventory.getSize(); i++) {
            setItem(i, GLASS_PANEL);
        }
        setItem(48, BACK_ITEM);
        setItem(49, CLOSE_ITEM);
    }

    @Override
    public void onOpen(Player player, InventoryOpenEvent event) {
        // The grid starts at slot 10. Jumping from 17 to 19 and from 26 to 28 skips the border
        // columns, and stopping at 35 caps the grid at 21 trails. For example, after seven trails
        // i is 17, so the eighth trail lands on 19.
        int i = 10;
        for (Trail trail : TrailManager.getInstance().getTrails()) {
            if (i == 17 || i == 26) {
                i += 2;
            }
            if (i == 35) {
                break;
            }
            // A trail keyed default, in any letter case, is open to everyone; other trails need
            // hasPerm.
            if (trail.getKey().equalsIgnoreCase("default") || trail.hasPerm(player)) {
                setItem(i++, trail.getIconUnlocked());
            } else {
                setItem(i++, trail.getIconLocked());
            }
        }
        setItem(50, buildSelected(Main.getInstance().getDB().getCache(player).getTrail()));
    }

    @Override
    public void onClick(Player player, int slot, ItemStack item, InventoryClickEvent event) {
        player.playSound(player.getLocation(), Sounds.CLICK.bukkitSound(), 2, 2);
        if (slot == 48) {
            SettingsMenu.MENU.openInventory(player);
            return;
        }
        if (slot == 49) {
            player.closeInventory();
            return;
        }
        // Slot 50 only displays the current trail, so clicking it does nothing.
        if (slot == 50) {
            return;
        }
        // Replays onOpen's walk. Here i advances at the end of the loop instead of inside setItem,
        // which gives the same slot for each trail.
        int i = 10;
        for (Trail trail : TrailManager.getInstance().getTrails()) {
            if (i == 17 || i == 26) {
                i += 2;
            }
            if (i == 35) {
                break;
            }
            if (i == slot) {
                if (trail.getKey().equalsIgnoreCase("default") || trail.hasPerm(player)) {
                    Cache cache = Main.getInstance().getDB().getCache(player);
                    if (cache.getTrail().equalsIgnoreCase(trail.getKey())) {
                        player.sendMessage(Utils.color(Main.getInstance().getLang().getString("Trails.AlreadySelected")));
                        return;
                    }
                    cache.setTrail(trail.getKey());
                    player.sendMessage(Utils.color(Main.getInstance().getLang().getString("Trails.Select")));
                    // Rebuilt at once so the preview follows the new choice without reopening the
                    // menu.
                    setItem(50, buildSelected(Main.getInstance().getDB().getCache(player).getTrail()));
                } else {
                    player.sendMessage(Utils.color(Main.getInstance().getLang().getString("Trails.NoPerm")));
                }
                return;
            }
            i++;
        }
    }

    /**
     * Returns a copy of the unlocked icon with its lore emptied, so the trail's own icon is left
     * unchanged. A key with no matching trail falls back to the one keyed Default.
     */
    private ItemStack buildSelected(String key) {
        Trail trail = TrailManager.getInstance().getTrail(key);
        if (trail != null) {
            ItemStack item = trail.getIconUnlocked().clone();
            ItemMeta meta = item.getItemMeta();
            meta.setLore(new ArrayList<>());
            item.setItemMeta(meta);
            return item;
        } else {
            trail = TrailManager.getInstance().getTrail("Default");
            ItemStack item = trail.getIconUnlocked().clone();
            ItemMeta meta = item.getItemMeta();
            meta.setLore(new ArrayList<>());
            item.setItemMeta(meta);
            return item;
        }
    }
}
