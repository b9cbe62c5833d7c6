/*
 * Holds the list of particle trails and finds them by key. loadTrails rebuilds the list from a
 * fixed set of trails, with each Trail constructor inserting itself through getInstance. getTrail
 * scans the list case-insensitively.
 */
package me.syberex.knockioffa.managers.trails;

import java.util.ArrayList;
import java.util.List;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.util.UMaterial;

import xyz.xenondevs.particle.ParticleEffect;

public class TrailManager {
    private static TrailManager instance;
    /**
     * Lazily creates the shared manager. The constructor is public, so other instances can exist,
     * but only this one receives the trails that Trail registers.
     */
    public static TrailManager getInstance() {
        if (instance == null) {
            instance = new TrailManager();
        }
        return instance;
    }

    private final List<Trail> trails;
    private final Main plugin;
    public TrailManager() {
        this.trails = new ArrayList<>();
        this.plugin = Main.getInstance();
    }

    public void loadTrails() {

        // Clearing first avoids duplicates on reload, because each Trail adds itself to the list.
        trails.clear();
        // The default trail carries a null particle effect and sits at index 0, so after loading
        // the list holds it followed by 21 keyed trails.
        new Trail(null, UMaterial.GLASS);

        new Trail("Note", ParticleEffect.NOTE, UMaterial.NOTE_BLOCK);
        new Trail("Slime", ParticleEffect.SLIME, UMaterial.SLIME_BLOCK);
        new Trail("Lava", ParticleEffect.DRIP_LAVA, UMaterial.LAVA_BUCKET);
        new Trail("Water", ParticleEffect.DRIP_WATER, UMaterial.WATER_BUCKET);
        new Trail("Fireworks", ParticleEffect.FIREWORKS_SPARK, UMaterial.FIREWORK_ROCKET);
        new Trail("Reddust", ParticleEffect.REDSTONE, UMaterial.REDSTONE);
        new Trail("Portal", ParticleEffect.PORTAL, UMaterial.OBSIDIAN);
        new Trail("Flame", ParticleEffect.FLAME, UMaterial.BLAZE_POWDER);
        new Trail("Heart", ParticleEffect.HEART, UMaterial.APPLE);
        new Trail("Enchant", ParticleEffect.ENCHANTMENT_TABLE, UMaterial.ENCHANTING_TABLE);
        new Trail("Cloud", ParticleEffect.CLOUD, UMaterial.WHITE_WOOL);
        new Trail("Spell", ParticleEffect.SPELL, UMaterial.BEACON);
        new Trail("Magic", ParticleEffect.CRIT_MAGIC, UMaterial.POTION);
        new Trail("Snowball", ParticleEffect.SNOWBALL, UMaterial.SNOWBALL);
        new Trail("Snow", ParticleEffect.SNOW_SHOVEL, UMaterial.SNOW_BLOCK);
        new Trail("Footsteps", ParticleEffect.FOOTSTEP, UMaterial.SOUL_SAND);
        new Trail("Townaura", ParticleEffect.TOWN_AURA, UMaterial.MYCELIUM);
        new Trail("Happy", ParticleEffect.VILLAGER_HAPPY, UMaterial.EMERALD);
        new Trail("Angry", ParticleEffect.VILLAGER_ANGRY, UMaterial.FIRE_CHARGE);
        new Trail("Smoke", ParticleEffect.SMOKE_NORMAL, UMaterial.GUNPOWDER);
        new Trail("Splash", ParticleEffect.WATER_SPLASH, UMaterial.BLUE_WOOL);
    }

    /**
     * A null key returns null without searching. Otherwise keys match ignoring case, so "note"
     * finds the Note trail, and an unknown key also yields null.
     */
    public Trail getTrail(String key) {
        if (key == null) return null;
        for (Trail trail : trails) {
            if (trail.getKey().equalsIgnoreCase(key))
                return trail;
        }
        return null;
    }

    public List<Trail> getTrails() {
        return trails;
    }
}
