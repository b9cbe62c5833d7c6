/*
 * Holds the kill effects in a fixed order: Default first, then TNT, Tintes and Zombie.
 * loadKillEffects must run before getKillEffects or getByName return anything. Each effect builds
 * its icons from the language file when it is constructed, so a reload picks up edited names and
 * lore.
 */
package me.syberex.knockioffa.managers.killeffects;

import java.util.ArrayList;
import java.util.List;

import me.syberex.knockioffa.managers.killeffects.types.TNT;
import me.syberex.knockioffa.managers.killeffects.types.Tintes;
import me.syberex.knockioffa.managers.killeffects.types.Zombie;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.entity.Player;

/**
 * Singleton registry of the kill effects, reloaded by loadKillEffects.
 */
public class KillEffectManager {
    /**
     * Created on the first getInstance call and then kept in this static field.
     */
    private static KillEffectManager instance;
    public static KillEffectManager getInstance() {
        if (instance == null) {
            instance = new KillEffectManager();
        }
        return instance;
    }

    private final List<KillEffect> killEffects = new ArrayList<>();

    private KillEffectManager() {
    }

    public void loadKillEffects() {
        // Clearing first lets a reload replace the effects rather than append a second copy of
        // each.
        killEffects.clear();
        // The default effect shows nothing.
        killEffects.add(new KillEffect("Default", UMaterial.GLASS) {
            @Override
            public void display(Player player) {
            }
        });
        killEffects.add(new TNT());
        killEffects.add(new Tintes());
        killEffects.add(new Zombie());
    }

    /**
     * Returns the live list, so a later reload changes what a caller already holds.
     */
    public List<KillEffect> getKillEffects() {
        return killEffects;
    }

    /**
     * Ignores case; null for a null or unknown name.
     */
    public KillEffect getByName(String name) {
        for (KillEffect killEffect : killEffects) {
            // The first key match in list order wins.
            if (killEffect.getKey().equalsIgnoreCase(name)) return killEffect;
        }
        return null;
    }
}
