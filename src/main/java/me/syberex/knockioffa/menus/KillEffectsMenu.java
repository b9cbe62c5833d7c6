/*
 * Lists kill effects in a single-page grid and lets a player select one, storing its key in their
 * cached data. onOpen places the effects in order over slots 10-16, 19-25 and 28-34 and shows the
 * current choice in slot 50. onClick walks the same slots in the same order to find which effect
 * the clicked slot holds. Slots 48 and 49 go back to the settings menu and close.
 */
package me.syberex.knockioffa.menus;

import java.util.ArrayList;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.managers.killeffects.KillEffect;
import me.syberex.knockioffa.managers.killeffects.KillEffectManager;
import me.syberex.knockioffa.util.Menu;
import me.syberex.knockioffa.util.Sounds;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KillEffectsMenu extends Menu {

    public KillEffectsMenu() {
        super(Main.getInstance().getLang().getString("KillEffects.Name"), 6);
        //fill with panels
        for (int i = 0; i < inventory.getSize(); i++) {
            setItem(i, GLASS_PANEL);
        }

        setItem(48, BACK_ITEM);
        setItem(49, CLOSE_ITEM);

    }

    @Override
    public void onOpen(Player player, InventoryOpenEvent event) {
        // i is the next grid slot: it skips the border columns at 17 and 26 and stops at 35, so at
        // most 21 effects are shown, and any beyond that never appear.
        int i = 10;
        for (KillEffect killEffect : KillEffectManager.getInstance().getKillEffects()) {

            if (i == 17 || i == 26) i = i + 2;
            if (i == 35) break;

            // The effect keyed default is always shown unlocked.
            if (killEffect.getKey().equalsIgnoreCase("default") || killEffect.hasPerm(player)) {
                setItem(i++, killEffect.getIconUnlocked());
            } else {
                setItem(i++, killEffect.getIconLocked());
            }
        }

        setItem(50, buildSelected(Main.getInstance().getDB().getCache(player).getKillEffect()));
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

        // Slot 50 only previews the current choice, so a click there does nothing.
        if (slot == 50) {
            return;
        }

        int i = 10;

        // A click on a pane or an empty grid slot matches no effect, so the loop ends without any
        // change.
        for (KillEffect killEffect : KillEffectManager.getInstance().getKillEffects()) {
            if (i == 17 || i == 26) i = i + 2;
            if (i == 35) break;

            if (i == slot) {
                if (killEffect.getKey().equalsIgnoreCase("default") || killEffect.hasPerm(player)) {

                    Cache cache = Main.getInstance().getDB().getCache(player);

                    // Keys are compared ignoring case, as in the default check above.
                    if (cache.getKillEffect().equalsIgnoreCase(killEffect.getKey())) {
                        player.sendMessage(Utils.color(Main.getInstance().getLang().getString("KillEffects.AlreadySelected")));
                        break;
                    }

                    cache.setKillEffect(killEffect.getKey());

                    player.sendMessage(Utils.color(Main.getInstance().getLang().getString("KillEffects.Select")));

                    setItem(50, buildSelected(Main.getInstance().getDB().getCache(player).getKillEffect()));

                } else {
                    player.sendMessage(Utils.color(Main.getInstance().getLang().getString("KillEffects.NoPerm")));
                }
                break;
            }

            i++;
        }
    }

    /**
     * Falls back to the effect named Default when the stored key matches none, then returns a
     * clone of the unlocked icon with empty lore so the shared icon is left as it is.
     */
    private ItemStack buildSelected(String key) {
        KillEffect killEffect = KillEffectManager.getInstance().getByName(key);

        if (killEffect != null) {
            ItemStack item = killEffect.getIconUnlocked().clone();
            ItemMeta meta = item.getItemMeta();

            meta.setLore(new ArrayList<>());

            item.setItemMeta(meta);

            return item;
        }

        killEffect = KillEffectManager.getInstance().getByName("Default");

        ItemStack item = killEffect.getIconUnlocked().clone();
        ItemMeta meta = item.getItemMeta();

        meta.setLore(new ArrayList<>());

        item.setItemMeta(meta);
        return item;
    }

}
