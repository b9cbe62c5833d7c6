// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.potion;

public abstract class PotionEffectType {

    /**
     * Only three effect types exist here, where Bukkit defines many more.
     */
    public static final PotionEffectType SPEED = new Named("SPEED");
    public static final PotionEffectType JUMP = new Named("JUMP");
    public static final PotionEffectType BLINDNESS = new Named("BLINDNESS");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    private static final class Named extends PotionEffectType {
        Named(String name) {
            super(name);
        }
    }
}
