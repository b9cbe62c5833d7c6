package me.syberex.knockioffa.util;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.ArmorStand;

/**
 * The armor stands currently being animated; AnimatorListener and DamageListener shield them.
 */
public class ArmorStandAnimator {
    private static final Set<ArmorStand> ANIMATORS = new HashSet<>();

    public static Set<ArmorStand> getAnimators() {
        return ANIMATORS;
    }

    public static boolean isInAnimator(ArmorStand stand) {
        return ANIMATORS.contains(stand);
    }
}
