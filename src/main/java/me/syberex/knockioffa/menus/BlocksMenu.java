/*
 * Shows the block animations as a paged grid so a player can pick which one to use, with each
 * shown as unlocked or locked for that player. update redraws the grid for the current page, the
 * arrow items in slots 45 and 53, and the preview of the chosen block in slot 50. onOpen calls it,
 * and onClick calls it again after a page change. onClick repeats the same slot walk as update to
 * turn the clicked slot back into a list index, so both walks must stay in step.
 */
package me.syberex.knockioffa.menus;

import java.util.ArrayList;
import java.util.List;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.managers.InventoryManager;
import me.syberex.knockioffa.managers.blockanimations.BlockAnimation;
import me.syberex.knockioffa.managers.blockanimations.BlockManager;
import me.syberex.knockioffa.util.Menu;
import me.syberex.knockioffa.util.Sounds;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BlocksMenu extends Menu {

    /**
     * One-based page number held on this menu instance; SettingsMenu builds a new instance on each
     * click, so every opening starts on page 1.
     */
    int page = 1;

    /**
     * A six-row chest has 54 slots; every slot starts as a filler pane, then back and close go
     * into slots 48 and 49.
     */
    public BlocksMenu() {
        super(Main.getInstance().getLang().getString("Blocks.Name"), 6);

        //fill with panels
        for (int i = 0; i < inventory.getSize(); i++) {
            setItem(i, GLASS_PANEL);
        }

        setItem(48, BACK_ITEM);
        setItem(49, CLOSE_ITEM);

    }

    public void update(Player player) {

        // Blanks the grid first so icons from another page do not linger in slots the new page
        // leaves empty. The grid is slots 10-16, 19-25 and 28-34: on reaching 17 or 26 the index
        // jumps past the border columns.
        for (int i = 10; i < 35; i++) {

            if (i == 17 || i == 26) i = i + 2;

            setItem(i, GLASS_PANEL);
        }

        // Both arrow slots go back to panes and are set again below only when a neighbouring page
        // exists.
        setItem(45, GLASS_PANEL);
        setItem(53, GLASS_PANEL);

        List<BlockAnimation> blocks = BlockManager.getInstance().getBlockAnimations();

        // each page shows 21 slots (three rows of seven)
        int index = (page - 1) * 21;

        for (int i = 10; i < 35; i++) {

            if (i == 17 || i == 26) i = i + 2;

            // Stops once the list runs out and leaves the remaining grid slots as panes; with 30
            // animations, page 2 fills slots 10-16 and 19-20 with entries 21-29.
            if (blocks.size()-1 < index) {
                break;
            }

            BlockAnimation blockAnimation = blocks.get(index++);

            // The animation identified as default is shown unlocked for everyone, whatever hasPerm
            // returns.
            if (blockAnimation.getIdentifier().equalsIgnoreCase("default") || blockAnimation.hasPerm(player)) {
                setItem(i, blockAnimation.getIconUnlocked());
            } else {
                setItem(i, blockAnimation.getIconLocked());
            }
        }

        if (page > 1) {
            setItem(45, Utils.buildItem("&7« &f" + (page - 1), UMaterial.ENDER_PEARL));
        }
        // After the loop, index points at the first entry not shown, so a next arrow appears only
        // if entries remain: with 30 animations, page 1 ends at 21 and shows it, while page 2 ends
        // at 30 and does not.
        if (blocks.size() > index) {
            setItem(53, Utils.buildItem("&f" + page + " &7»", UMaterial.ENDER_EYE));
        }

        setItem(50, buildSelected(Main.getInstance().getDB().getCache(player).getBlock()));
    }

    @Override
    public void onOpen(Player player, InventoryOpenEvent event) {
        update(player);
    }

    @Override
    public void onClick(Player player, int slot, ItemStack item, InventoryClickEvent event) {

        player.playSound(player.getLocation(), Sounds.CLICK.bukkitSound(), 2, 2);

        if (slot == 48) {
            SettingsMenu.MENU.openInventory(player);
            return;
        } else if (slot == 49) {
            player.closeInventory();
            return;
        }

        // This check comes before the page checks, so clicking 45 or 53 while they hold a pane
        // does nothing and the page cannot move past either end.
        if (slot == 50 || item.isSimilar(GLASS_PANEL)) {
            return;
        }

        if (slot == 45) {
            page--;
            update(player);
            return;
        } else if (slot == 53) {
            page++;
            update(player);
            return;
        }

        List<BlockAnimation> blocks = BlockManager.getInstance().getBlockAnimations();

        // Walks the grid exactly as update does, advancing index once per slot, until it reaches
        // the clicked slot or the list runs out.
        int index = (page - 1) * 21;

        for (int i = 10; i < 35; i++) {

            if (i == 17 || i == 26) i = i + 2;

            if (blocks.size()-1 < index) {
                break;
            }

            if (i == slot) {
                BlockAnimation blockAnimation = blocks.get(index);

                if (blockAnimation.getIdentifier().equalsIgnoreCase("default") || blockAnimation.hasPerm(player)) {

                    Cache cache = Main.getInstance().getDB().getCache(player);

                    if (cache.getBlock().equalsIgnoreCase(blockAnimation.getIdentifier())) {
                        player.sendMessage(Utils.color(Main.getInstance().getLang().getString("Blocks.AlreadySelected")));
                        break;
                    }

                    cache.setBlock(blockAnimation.getIdentifier());

                    // The saved inventory layout is deleted and the default kit is given anew,
                    // unless the player is in the lobby and keeps the lobby items.
                    InventoryManager.getInstance().deleteInv(player);
                    if (cache.isKitDeployed()) Main.getInstance().getGame().giveDefaultKit(player);

                    player.sendMessage(Utils.color(Main.getInstance().getLang().getString("Blocks.Select")));

                    setItem(50, buildSelected(Main.getInstance().getDB().getCache(player).getBlock()));

                } else {
                    player.sendMessage(Utils.color(Main.getInstance().getLang().getString("Blocks.NoPerm")));
                }

                break;
            }

            index++;
        }
    }

    /**
     * Looks up the key, falls back to the animation named Default when nothing matches, and
     * returns a clone of its unlocked icon with empty lore so the shared icon keeps its lore.
     */
    private ItemStack buildSelected(String key) {
        BlockAnimation blockAnimation = BlockManager.getInstance().getByName(key);

        if (blockAnimation != null) {
            ItemStack item = blockAnimation.getIconUnlocked().clone();
            ItemMeta meta = item.getItemMeta();

            meta.setLore(new ArrayList<>());

            item.setItemMeta(meta);

            return item;
        }

        blockAnimation = BlockManager.getInstance().getByName("Default");

        ItemStack item = blockAnimation.getIconUnlocked().clone();
        ItemMeta meta = item.getItemMeta();

        meta.setLore(new ArrayList<>());

        item.setItemMeta(meta);
        return item;
    }
}
