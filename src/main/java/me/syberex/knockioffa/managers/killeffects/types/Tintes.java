/*
 * Scatters fifteen ink sac items with different data values from above the killed player's head.
 * Each is tracked in KillEffectsListener.entities and removed by its own task 60 ticks later.
 */
package me.syberex.knockioffa.managers.killeffects.types;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.listeners.KillEffectsListener;
import me.syberex.knockioffa.managers.killeffects.KillEffect;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class Tintes extends KillEffect {
    public Tintes() {
        super("Tintes", UMaterial.INK_SAC);
    }

    @Override
    public void display(Player player) {
        Location loc = player.getLocation().clone().add(0, 1.5, 0);
        for (int i = 0; i < 15; i++) {

            // The loop index doubles as the item's data value, so the drops cover values 0 through
            // 14.
            Item item = loc.getWorld().dropItem(loc, new ItemStack(UMaterial.INK_SAC.getMaterial(), 1, (byte) i));
            // The maximum pickup delay stops players from collecting the decorative drops before
            // they are removed.
            item.setPickupDelay(Integer.MAX_VALUE);
            item.setVelocity(new Vector(random(-.5, .5), 0.1, random(-.5, .5d)));
            KillEffectsListener.entities.add(item);

            Bukkit.getScheduler().runTaskLater(Main.getInstance(), () -> {
                item.remove();
                KillEffectsListener.entities.remove(item);
            }, 60);
        }
    }
}
