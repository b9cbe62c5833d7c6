/*
 * Builds lobby hotbar items from the LobbyItems section of the plugin config, pairing each
 * finished ItemStack with its key and inventory slot. get is the only method that reads config;
 * the constructor just stores the values.
 */
package me.syberex.knockioffa.game;

import java.util.List;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;

import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GameItem {

    private final String key;
    private final ItemStack item;
    private final int slot;

    public GameItem(String key, ItemStack item, int slot) {
        this.key = key;
        this.item = item;
        this.slot = slot;
    }

    public String getKey() {
        return key;
    }

    public ItemStack getItem() {
        return item;
    }

    public int getSlot() {
        return slot;
    }

    public static GameItem get(String key) {
        String name = Main.getInstance().getConfig().getString("LobbyItems." + key + ".name", "");
        List<String> lore = Main.getInstance().getConfig().getStringList("LobbyItems." + key + ".lore");
        // Config slots count from 1 but are stored from 0: slot 1, which is also the default,
        // becomes 0.
        int slot = Main.getInstance().getConfig().getInt("LobbyItems." + key + ".slot", 1) - 1;
        String itemId = Main.getInstance().getConfig().getString("LobbyItems." + key + ".itemId", null);
        // A missing or unmatched item id is logged and yields null, so callers must check the
        // result.
        if (itemId == null) {
            Utils.log("&cInvalid ItemID for LobbyItem Key=&f" + key);
            return null;
        }

        ItemStack itemStack = Utils.matchItem(itemId);
        if (itemStack == null) {
            Utils.log("&ItemID cannot be matched for LobbyItem Key=&f" + key);
            return null;
        }

        ItemMeta meta = itemStack.getItemMeta();
        // The name defaults to empty when unset.
        meta.setDisplayName(Utils.color(name));
        meta.setLore(Utils.color(lore));
        // Every ItemFlag constant is added.
        meta.addItemFlags(ItemFlag.values());
        itemStack.setItemMeta(meta);

        return new GameItem(key, itemStack, slot);
    }

}
