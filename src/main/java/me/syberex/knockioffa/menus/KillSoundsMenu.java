/*
 * Lists kill sounds in a single-page grid and lets a player pick one by id or turn kill sounds
 * off. Sounds are laid out in order over slots 10-16, 19-25 and 28-34, at most 21 of them. There
 * is no default entry, so each sound is shown unlocked only when hasPerm allows it. Slot 50
 * previews the current choice; clicking it sets the stored id to 0 and puts a pane there.
 * Selecting a sound stores its id, updates the preview and plays the sound as a sample.
 */
package me.syberex.knockioffa.menus;

import java.util.ArrayList;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.managers.killsounds.KillSound;
import me.syberex.knockioffa.managers.killsounds.KillSoundManager;
import me.syberex.knockioffa.util.Menu;
import me.syberex.knockioffa.util.Sounds;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KillSoundsMenu extends Menu {

    public KillSoundsMenu() {
        super(Main.getInstance().getLang().getString("KillSounds.Name"), 6);
        //fill with panels
        for (int i = 0; i < inventory.getSize(); i++) {
            setItem(i, GLASS_PANEL);
        }

        setItem(48, BACK_ITEM);
        setItem(49, CLOSE_ITEM);

    }

    @Override
    public void onOpen(Player player, InventoryOpenEvent event) {
        int i = 10;
        for (KillSound killSound : KillSoundManager.getInstance().getKillSounds()) {

            if (i == 17 || i == 26) i = i + 2;
            if (i == 35) break;

            if (killSound.hasPerm(player)) {
                setItem(i++, killSound.getIconUnlocked());
            } else {
                setItem(i++, killSound.getIconLocked());
            }
        }

        setItem(50, buildSelected(Main.getInstance().getDB().getCache(player).getKillSound()));
    }

    @Override
    public void onClick(Player player, int slot, ItemStack item, InventoryClickEvent event) {

        // Click sounds are played per branch rather than up front, so clicks on panes or empty
        // grid slots stay silent.
        if (slot == 48) {
            player.playSound(player.getLocation(), Sounds.CLICK.bukkitSound(), 2, 2);
            SettingsMenu.MENU.openInventory(player);
            return;
        } else if (slot == 49) {
            player.playSound(player.getLocation(), Sounds.CLICK.bukkitSound(), 2, 2);
            player.closeInventory();
            return;
        }

        if (slot == 50) {
            // A pane in slot 50 means nothing is shown as selected, so there is nothing to turn
            // off.
            if (item.isSimilar(GLASS_PANEL)) return;
            player.playSound(player.getLocation(), Sounds.CLICK.bukkitSound(), 2, 2);
            Main.getInstance().getDB().getCache(player).setKillSound(0);
            inventory.setItem(50, GLASS_PANEL);
            player.sendMessage(Utils.color(Main.getInstance().getLang().getString("KillSounds.Disabled")));
            return;
        }

        int i = 10;

        for (KillSound killSound : KillSoundManager.getInstance().getKillSounds()) {
            if (i == 17 || i == 26) i = i + 2;
            if (i == 35) break;

            // slot == i++ compares the clicked slot with the current grid slot and then moves on,
            // so i advances on every pass whether or not it matched.
            if (slot == i++) {
                if (killSound.hasPerm(player)) {

                    Cache cache = Main.getInstance().getDB().getCache(player);

                    // Ids are compared as numbers, unlike the case-insensitive key strings used by
                    // the other menus.
                    if (cache.getKillSound() == killSound.getId()) {
                        player.sendMessage(Utils.color(Main.getInstance().getLang().getString("KillSounds.AlreadySelected")));
                        break;
                    }

                    cache.setKillSound(killSound.getId());

                    player.sendMessage(Utils.color(Main.getInstance().getLang().getString("KillSounds.Select")));

                    setItem(50, buildSelected(cache.getKillSound()));

                    KillSoundManager.getInstance().play(player, killSound);

                } else {
                    player.playSound(player.getLocation(), Sounds.CLICK.bukkitSound(), 2, 2);
                    player.sendMessage(Utils.color(Main.getInstance().getLang().getString("KillSounds.NoPerm")));
                }
                break;
            }
        }
    }

    /**
     * Returns the filler pane when no kill sound has the id; this is what lets the pane check on
     * slot 50 in onClick skip the disable step.
     */
    private ItemStack buildSelected(int id) {
        KillSound killSound = KillSoundManager.getInstance().getKillSound(id);

        if (killSound != null) {
            ItemStack item = killSound.getIconUnlocked().clone();
            ItemMeta meta = item.getItemMeta();

            meta.setLore(new ArrayList<>());

            item.setItemMeta(meta);

            return item;
        }
        return GLASS_PANEL;
    }

}
