// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.potion;

// Ambient and particles change nothing here, so they are not kept.
public class PotionEffect {

    private final PotionEffectType type;
    private final int duration, amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
        this(type, duration, amplifier, ambient, true);
    }

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + " " + amplifier + " (" + duration + " ticks)";
    }
}
