/*
 * Holds one numbered kill sound with locked and unlocked note-block icons built from the
 * KillSounds.<id> language entries; constructing one registers it with KillSoundManager.
 */
package me.syberex.knockioffa.managers.killsounds;

import java.util.List;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.util.Config;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KillSound {
    private final int id;
    private final ItemStack iconLocked, iconUnlocked;
    public KillSound(int id) {
        this.id = id;
        this.iconLocked = buildItem(Integer.toString(id), "LoreLocked");
        this.iconUnlocked = buildItem(Integer.toString(id), "LoreUnlocked");
        // Registration happens as a side effect, so each construction adds another entry; the
        // manager clears its list before recreating all ids.
        KillSoundManager.getInstance().getKillSounds().add(this);
    }

    private ItemStack buildItem(String key, String loreKey) {
        Config lang = Main.getInstance().getLang();
        ItemStack itemStack = UMaterial.NOTE_BLOCK.getItemStack();
        ItemMeta meta = itemStack.getItemMeta();
        // For id 3 this reads KillSounds.3.Name, with a "Path Not Found: 3" label as the default
        // when the path is missing.
        String name = lang.getString("KillSounds." + key+".Name", "Path Not Found: " + key);
        List<String> lore = lang.getStringList("KillSounds." + key + "." + loreKey);
        meta.setDisplayName(Utils.color(name));
        meta.setLore(Utils.color(lore));
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    public int getId() {
        return id;
    }
    public ItemStack getIconLocked() {
        return iconLocked;
    }
    public ItemStack getIconUnlocked() {
        return iconUnlocked;
    }

    public boolean hasPerm(Player player) {
        // Either the per-id node, for example knc.killsound.3, or the wildcard node grants the
        // sound.
        return player.hasPermission("knc.killsound."+id) || player.hasPermission("knc.killsound.*");
    }
}
