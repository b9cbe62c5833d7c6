/*
 * Resolves every constant to a Bukkit Material once, when the enum is first loaded. The newer name
 * is tried through Material.matchMaterial. Only if that finds nothing is the legacy name used,
 * together with the data value that selects the variant on old servers. getItemStack builds a
 * fresh one-item stack on each call, so callers can change its meta, as KillEffect does.
 */
package me.syberex.knockioffa.util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Items by their 1.13+ name, with the 1.8 name and data value used on servers that lack it.
 */
public enum UMaterial {
    APPLE("APPLE", "APPLE", 0),
    ARROW("ARROW", "ARROW", 0),
    BARRIER("BARRIER", "BARRIER", 0),
    BEACON("BEACON", "BEACON", 0),
    BLAZE_POWDER("BLAZE_POWDER", "BLAZE_POWDER", 0),
    BLAZE_ROD("BLAZE_ROD", "BLAZE_ROD", 0),
    BLUE_WOOL("BLUE_WOOL", "WOOL", 11),
    BOOK("BOOK", "BOOK", 0),
    BOW("BOW", "BOW", 0),
    EMERALD("EMERALD", "EMERALD", 0),
    ENCHANTING_TABLE("ENCHANTING_TABLE", "ENCHANTMENT_TABLE", 0),
    ENDER_EYE("ENDER_EYE", "EYE_OF_ENDER", 0),
    ENDER_PEARL("ENDER_PEARL", "ENDER_PEARL", 0),
    FEATHER("FEATHER", "FEATHER", 0),
    FIREWORK_ROCKET("FIREWORK_ROCKET", "FIREWORK", 0),
    FIRE_CHARGE("FIRE_CHARGE", "FIREBALL", 0),
    GLASS("GLASS", "GLASS", 0),
    GRAY_STAINED_GLASS_PANE("GRAY_STAINED_GLASS_PANE", "STAINED_GLASS_PANE", 7),
    GREEN_STAINED_GLASS_PANE("GREEN_STAINED_GLASS_PANE", "STAINED_GLASS_PANE", 13),
    GUNPOWDER("GUNPOWDER", "SULPHUR", 0),
    INK_SAC("INK_SAC", "INK_SACK", 0),
    LAVA_BUCKET("LAVA_BUCKET", "LAVA_BUCKET", 0),
    LIGHT_WEIGHTED_PRESSURE_PLATE("LIGHT_WEIGHTED_PRESSURE_PLATE", "GOLD_PLATE", 0),
    MYCELIUM("MYCELIUM", "MYCEL", 0),
    NOTE_BLOCK("NOTE_BLOCK", "NOTE_BLOCK", 0),
    OBSIDIAN("OBSIDIAN", "OBSIDIAN", 0),
    ORANGE_STAINED_GLASS_PANE("ORANGE_STAINED_GLASS_PANE", "STAINED_GLASS_PANE", 1),
    POTION("POTION", "POTION", 0),
    REDSTONE("REDSTONE", "REDSTONE", 0),
    REDSTONE_BLOCK("REDSTONE_BLOCK", "REDSTONE_BLOCK", 0),
    RED_STAINED_GLASS_PANE("RED_STAINED_GLASS_PANE", "STAINED_GLASS_PANE", 14),
    ROTTEN_FLESH("ROTTEN_FLESH", "ROTTEN_FLESH", 0),
    SLIME_BLOCK("SLIME_BLOCK", "SLIME_BLOCK", 0),
    SNOWBALL("SNOWBALL", "SNOW_BALL", 0),
    SNOW_BLOCK("SNOW_BLOCK", "SNOW_BLOCK", 0),
    SOUL_SAND("SOUL_SAND", "SOUL_SAND", 0),
    STICK("STICK", "STICK", 0),
    TNT("TNT", "TNT", 0),
    WATER_BUCKET("WATER_BUCKET", "WATER_BUCKET", 0),
    WHITE_WOOL("WHITE_WOOL", "WOOL", 0),
    ZOMBIE_HEAD_ITEM("ZOMBIE_HEAD", "SKULL_ITEM", 2);

    private final Material material;
    // True when only the 1.8 name resolved, so the data value applies.
    private final boolean legacy;
    private final short data;

    /**
     * Example: on an old server BLUE_WOOL finds no BLUE_WOOL, falls back to WOOL and later yields
     * a stack with data 11. On a newer server it yields plain BLUE_WOOL and the 11 is never used.
     */
    UMaterial(String name, String legacyName, int data) {
        Material mat = Material.matchMaterial(name);
        this.legacy = mat == null;
        this.material = legacy ? Material.matchMaterial(legacyName) : mat;
        this.data = (short) data;
    }

    public Material getMaterial() {
        return material;
    }

    public ItemStack getItemStack() {
        // The data value is passed only in the legacy case; with a current material the plain
        // constructor is enough.
        return legacy ? new ItemStack(material, 1, data) : new ItemStack(material);
    }

    /**
     * Compares against the constant name, not the material names, and ignores case.
     * "zombie_head_item" finds ZOMBIE_HEAD_ITEM, but "ZOMBIE_HEAD" returns null, and so does null
     * input.
     */
    public static UMaterial match(String name) {
        for (UMaterial uMaterial : values()) {
            if (uMaterial.name().equalsIgnoreCase(name)) return uMaterial;
        }
        return null;
    }
}
