/*
 * Spawns primed TNT just above the killed player as a kill effect, tracks it in
 * KillEffectsListener.entities, and after 60 ticks removes it and plays an explosion sound there.
 */
package me.syberex.knockioffa.managers.killeffects.types;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.listeners.KillEffectsListener;
import me.syberex.knockioffa.managers.killeffects.KillEffect;
import me.syberex.knockioffa.util.Sounds;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;

public class TNT extends KillEffect {
    public TNT() {
        super("TNT", UMaterial.TNT);
    }

    @Override
    public void display(Player player) {
        Location loc = player.getLocation().clone().add(0, 0.7, 0);
        TNTPrimed tnt = loc.getWorld().spawn(loc, TNTPrimed.class);
        // The 100-tick fuse outlasts the 60-tick removal below, so the entity is gone before it
        // can detonate.
        tnt.setFuseTicks(100);
        KillEffectsListener.entities.add(tnt);

        Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
            tnt.remove();
            loc.getWorld().playSound(loc, Sounds.EXPLODE.bukkitSound(), 2, 2);
            KillEffectsListener.entities.remove(tnt);
        }, 60);
    }
}
