/*
 * Maps each constant to a Bukkit Sound, trying the legacy name first and the newer name second.
 * The result is cached per constant. Callers play a sound by one constant name under either naming
 * scheme through bukkitSound. The cache lives in the enum constant, so every caller shares it for
 * as long as the server runs.
 */
package me.syberex.knockioffa.util;

import org.bukkit.Sound;

/**
 * Sounds by their 1.8 name, with the 1.9+ name used on servers that lack it.
 */
public enum Sounds {
    AMBIENCE_THUNDER("AMBIENCE_THUNDER", "ENTITY_LIGHTNING_BOLT_THUNDER"),
    BAT_DEATH("BAT_DEATH", "ENTITY_BAT_DEATH"),
    CAT_HIT("CAT_HIT", "ENTITY_CAT_HURT"),
    CAT_MEOW("CAT_MEOW", "ENTITY_CAT_AMBIENT"),
    CHICKEN_EGG_POP("CHICKEN_EGG_POP", "ENTITY_CHICKEN_EGG"),
    CLICK("CLICK", "UI_BUTTON_CLICK"),
    EAT("EAT", "ENTITY_GENERIC_EAT"),
    ENDERDRAGON_WINGS("ENDERDRAGON_WINGS", "ENTITY_ENDER_DRAGON_FLAP"),
    ENDERMAN_DEATH("ENDERMAN_DEATH", "ENTITY_ENDERMAN_DEATH"),
    EXPLODE("EXPLODE", "ENTITY_GENERIC_EXPLODE"),
    FIREWORK_LAUNCH("FIREWORK_LAUNCH", "ENTITY_FIREWORK_ROCKET_LAUNCH"),
    GHAST_DEATH("GHAST_DEATH", "ENTITY_GHAST_DEATH"),
    LAVA_POP("LAVA_POP", "BLOCK_LAVA_POP"),
    NOTE_BASS("NOTE_BASS", "BLOCK_NOTE_BLOCK_BASS"),
    NOTE_BASS_DRUM("NOTE_BASS_DRUM", "BLOCK_NOTE_BLOCK_BASEDRUM"),
    NOTE_PLING("NOTE_PLING", "BLOCK_NOTE_BLOCK_PLING"),
    NOTE_STICKS("NOTE_STICKS", "BLOCK_NOTE_BLOCK_HAT"),
    PIG_DEATH("PIG_DEATH", "ENTITY_PIG_DEATH"),
    SKELETON_HURT("SKELETON_HURT", "ENTITY_SKELETON_HURT"),
    SLIME_WALK2("SLIME_WALK2", "ENTITY_SLIME_JUMP"),
    SPIDER_DEATH("SPIDER_DEATH", "ENTITY_SPIDER_DEATH"),
    SPIDER_IDLE("SPIDER_IDLE", "ENTITY_SPIDER_AMBIENT"),
    SPLASH("SPLASH", "ENTITY_GENERIC_SPLASH"),
    SUCCESSFUL_HIT("SUCCESSFUL_HIT", "ENTITY_ARROW_HIT_PLAYER"),
    VILLAGER_HIT("VILLAGER_HIT", "ENTITY_VILLAGER_HURT"),
    WITHER_SHOOT("WITHER_SHOOT", "ENTITY_WITHER_SHOOT"),
    WOLF_DEATH("WOLF_DEATH", "ENTITY_WOLF_DEATH"),
    WOLF_WHINE("WOLF_WHINE", "ENTITY_WOLF_WHINE"),
    ZOMBIE_IDLE("ZOMBIE_IDLE", "ENTITY_ZOMBIE_AMBIENT"),
    ZOMBIE_REMEDY("ZOMBIE_REMEDY", "ENTITY_ZOMBIE_VILLAGER_CURE");

    /**
     * In every entry this equals the constant's own name.
     */
    private final String legacyName;
    private final String newName;
    /**
     * Null until the first successful lookup.
     */
    private Sound sound;

    Sounds(String legacyName, String newName) {
        this.legacyName = legacyName;
        this.newName = newName;
    }

    // Resolved on first use, so a name the server lacks only fails for that sound.
    public Sound bukkitSound() {
        if (sound == null) {
            try {
                // Example: on a server without CLICK, valueOf throws and UI_BUTTON_CLICK is cached
                // instead. The tests' sound lines show the new names, such as
                // ENTITY_FIREWORK_ROCKET_LAUNCH.
                sound = Sound.valueOf(legacyName);
            } catch (IllegalArgumentException e) {
                // If this name is missing too, its IllegalArgumentException propagates out of
                // bukkitSound and nothing is cached, so each later call tries both names again.
                sound = Sound.valueOf(newName);
            }
        }
        return sound;
    }
}
