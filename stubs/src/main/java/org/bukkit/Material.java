// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, GRASS_BLOCK, DIRT, SANDSTONE, CUT_SANDSTONE, RED_SANDSTONE, WHITE_WOOL, YELLOW_WOOL, RED_WOOL, BLUE_WOOL,
    BARRIER, BEACON, ENCHANTING_TABLE, GLASS, GRAY_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE, ORANGE_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE, LIGHT_WEIGHTED_PRESSURE_PLATE, MYCELIUM, NOTE_BLOCK, OBSIDIAN, REDSTONE_BLOCK, SLIME_BLOCK,
    SNOW_BLOCK, SOUL_SAND, TNT, ZOMBIE_HEAD, CHEST, COMPARATOR, RED_BED, LIGHT,
    APPLE(false), ARROW(false), BLAZE_POWDER(false), BLAZE_ROD(false), BOOK(false), BOW(false), EMERALD(false),
    ENDER_EYE(false), ENDER_PEARL(false), FEATHER(false), FIREWORK_ROCKET(false), FIRE_CHARGE(false), GUNPOWDER(false),
    INK_SAC(false), LAVA_BUCKET(false), WATER_BUCKET(false), POTION(false), REDSTONE(false), ROTTEN_FLESH(false),
    SNOWBALL(false), STICK(false), IRON_SWORD(false), MAP(false), ARMOR_STAND(false);

    private final boolean block;

    Material() {
        this(true);
    }

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    // Any stable number: the real one is the legacy numeric id.
    public int getId() {
        // Bukkit's own getId throws for modern, non-legacy materials instead of answering.
        return ordinal();
    }

    public static Material matchMaterial(String name) {
        // A null name throws NullPointerException here, whereas Bukkit checks it and throws
        // IllegalArgumentException.
        String filtered = name.toUpperCase(Locale.ENGLISH);
        if (filtered.startsWith("MINECRAFT:")) filtered = filtered.substring(10);
        filtered = filtered.replaceAll("\\s+", "_").replaceAll("\\W", "");
        for (Material material : values()) {
            if (material.name().equals(filtered)) return material;
        }
        return null;
    }
}
