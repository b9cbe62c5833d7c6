/*
 * Subclasses supply display, while the base class fixes a key and builds both icons once in its
 * constructor. The icons come from the language config held by Main, so the plug-in's language
 * file must be loaded before any effect is created. The key serves both as the language section
 * and as the permission suffix.
 */
package me.syberex.knockioffa.managers.killeffects;

import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.util.Config;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * An effect shown where the killer stands on a kill, with a locked and an unlocked icon built
 * from "KillEffects.<key>" in the language file.
 */
public abstract class KillEffect {

    @Getter
    private final String key;

    @Getter
    private final ItemStack iconLocked, iconUnlocked;

    /**
     * Both icons share the material and the name and differ only in their lore.
     */
    public KillEffect(String key, UMaterial icon) {
        this.key = key;
        this.iconLocked = buildItem(icon, "LoreLocked");
        this.iconUnlocked = buildItem(icon, "LoreUnlocked");
    }

    public abstract void display(Player player);

    /**
     * For key TNT the player needs knc.killeffect.TNT, or knc.killeffect.* to hold every effect at
     * once.
     */
    public boolean hasPerm(Player player) {
        return player.hasPermission("knc.killeffect." + key) || player.hasPermission("knc.killeffect.*");
    }

    /**
     * The result lies in [min, max), and ThreadLocalRandom throws IllegalArgumentException if min
     * is not below max.
     */
    protected double random(double min, double max) {
        return ThreadLocalRandom.current().nextDouble(min, max);
    }

    private ItemStack buildItem(UMaterial uMaterial, String loreKey) {
        Config lang = Main.getInstance().getLang();
        ItemStack itemStack = uMaterial.getItemStack();
        ItemMeta meta = itemStack.getItemMeta();
        // A missing name falls back to a visible "Path Not Found: <key>", so a gap in the language
        // file shows on the icon.
        meta.setDisplayName(Utils.color(lang.getString("KillEffects." + key + ".Name", "Path Not Found: " + key)));
        meta.setLore(Utils.color(lang.getStringList("KillEffects." + key + "." + loreKey)));
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
