/*
 * Launches a zombie upward from the killed player's head and scatters five rotten flesh items
 * around it. Every spawned entity goes into KillEffectsListener.entities and is removed 50 ticks
 * later, and removing the zombie also plays a sound.
 */
package me.syberex.knockioffa.managers.killeffects.types;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.listeners.KillEffectsListener;
import me.syberex.knockioffa.managers.killeffects.KillEffect;
import me.syberex.knockioffa.util.Sounds;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Zombie extends KillEffect {
    public Zombie() {
        super("Zombie", UMaterial.ZOMBIE_HEAD_ITEM);
    }

    @Override
    public void display(Player player) {
        Location loc = player.getLocation().clone().add(0, 1.7, 0);
        org.bukkit.entity.Zombie zombie = loc.getWorld().spawn(loc, org.bukkit.entity.Zombie.class);
        zombie.setVillager(false);
        zombie.setVelocity(new Vector(0, 1.4, 0));
        KillEffectsListener.entities.add(zombie);

        for (int i = 0; i < 5; i++) {
            Item item = loc.getWorld().dropItem(loc, UMaterial.ROTTEN_FLESH.getItemStack());
            item.setPickupDelay(Integer.MAX_VALUE);
            // The inherited random helper, with bounds -0.5 and 0.5, gives a small horizontal
            // push, and a slight upward lift spreads the flesh out.
            item.setVelocity(new Vector(random(-.5, .5), 0.1, random(-.5, .5d)));
            KillEffectsListener.entities.add(item);

            Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
                item.remove();
                KillEffectsListener.entities.remove(item);
            }, 50);
        }

        Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
            zombie.remove();
            // The sound plays at the original spawn point, not where the zombie has flown to.
            loc.getWorld().playSound(loc, Sounds.ZOMBIE_REMEDY.bukkitSound(), 2, 2);
            KillEffectsListener.entities.remove(zombie);
        }, 50);
    }
}
