/*
 * Shields the entities held in a shared static list. Their damage is cancelled, and their spawn is
 * forced through even if another handler cancelled it. Their first explosion is cancelled and also
 * removes them from the list.
 */
package me.syberex.knockioffa.listeners;

import java.util.ArrayList;

import me.syberex.knockioffa.Main;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntitySpawnEvent;

public class KillEffectsListener implements Listener {

    private final Main plugin;
    /**
     * Static and shared by all instances; an entry stays until that entity's explosion is caught,
     * so an entity that never explodes stays listed.
     */
    public static ArrayList<Entity> entities = new ArrayList<>();

    public KillEffectsListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onExplode(EntityExplodeEvent e) {
        if (entities.contains(e.getEntity())) {
            e.setCancelled(true);
            entities.remove(e.getEntity());
        }
    }

    @EventHandler
    public void onSpawn(EntitySpawnEvent e) {
        if (entities.contains(e.getEntity())) {
            e.setCancelled(false);
        }
    }

    @EventHandler
    public void onDamage(EntityDamageEvent e) {
        if (entities.contains(e.getEntity())) {
            e.setCancelled(true);
        }
    }

}
