/*
 * Describes one particle trail with its menu icons and permission check. Keyed trails read
 * Trails.<key> from the language config and append themselves to TrailManager's list. The key-less
 * constructor builds the Default trail, which shares one icon for locked and unlocked, reads
 * Trails.Default.Lore, and inserts itself at the front of the list.
 */
package me.syberex.knockioffa.managers.trails;

import java.util.List;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.util.Config;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import xyz.xenondevs.particle.ParticleEffect;

public class Trail {
    private final String key;
    private final ParticleEffect effect;
    private final ItemStack iconLocked, iconUnlocked;

    public Trail(String key, ParticleEffect effect, UMaterial uMaterial) {
        this.key = key;
        this.effect = effect;
        this.iconLocked = buildItem(uMaterial, key, "LoreLocked");
        this.iconUnlocked = buildItem(uMaterial, key, "LoreUnlocked");
        TrailManager.getInstance().getTrails().add(this);
    }

    public Trail(ParticleEffect effect, UMaterial uMaterial) {
        this.key = "Default";
        this.effect = effect;
        this.iconUnlocked = buildItem(uMaterial, key, "Lore");
        // Both icons are the same instance, so the default trail looks unlocked in either case.
        this.iconLocked = iconUnlocked;
        // Index 0 keeps the default trail first regardless of construction order.
        TrailManager.getInstance().getTrails().add(0, this);
    }

    private ItemStack buildItem(UMaterial uMaterial, String key, String loreKey) {
        Config lang = Main.getInstance().getLang();
        ItemStack itemStack = uMaterial.getItemStack();
        ItemMeta meta = itemStack.getItemMeta();
        String name = lang.getString("Trails." + key+".Name", "Path Not Found: " + key);
        List<String> lore = lang.getStringList("Trails." + key + "." + loreKey);
        meta.setDisplayName(Utils.color(name));
        meta.setLore(Utils.color(lore));
        itemStack.setItemMeta(meta);
        return itemStack;
    }

    public String getKey() {
        return key;
    }
    public ParticleEffect getEffect() {
        return effect;
    }
    public ItemStack getIconLocked() {
        return iconLocked;
    }
    public ItemStack getIconUnlocked() {
        return iconUnlocked;
    }

    public boolean hasPerm(Player player) {
        // For key Note this checks knc.trail.Note or the knc.trail.* wildcard.
        return player.hasPermission("knc.trail."+key) || player.hasPermission("knc.trail.*");
    }
}
