/*
 * Blocks right-click interaction and damage on armor stands that ArmorStandAnimator reports as
 * part of an animation. It also lets spawns of such stands go ahead even when another listener
 * cancelled them. All three handlers act only while the game is set up, and they leave other
 * entities alone.
 */
package me.syberex.knockioffa.listeners;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.util.ArmorStandAnimator;

import org.bukkit.entity.ArmorStand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class AnimatorListener implements Listener {

    private final Main plugin;

    public AnimatorListener(Main plugin) {
        this.plugin = plugin;
    }
    /**
     * HIGH priority with ignoreCancelled means this runs after lower-priority listeners and is
     * skipped for interactions they already cancelled.
     */
    @EventHandler(ignoreCancelled = true,priority = EventPriority.HIGH)
    public void onInteractStand(PlayerInteractAtEntityEvent e) {
        if (!plugin.getGame().isSetup()) return;
        if (!(e.getRightClicked() instanceof ArmorStand)) return;
        if (ArmorStandAnimator.isInAnimator((ArmorStand) e.getRightClicked()))
            e.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true,priority = EventPriority.HIGH)
    public void onDamageStand(EntityDamageByEntityEvent e) {
        if (!plugin.getGame().isSetup()) return;
        if (!(e.getEntity() instanceof ArmorStand)) return;
        if (ArmorStandAnimator.isInAnimator((ArmorStand) e.getEntity()))
            e.setCancelled(true);
    }

    /**
     * Without ignoreCancelled this also receives spawns that earlier listeners cancelled, and
     * setCancelled(false) reverses that for animator stands.
     */
    @EventHandler
    public void onSpawnStand(EntitySpawnEvent e) {
        if (!plugin.getGame().isSetup()) return;
        if (!(e.getEntity() instanceof ArmorStand)) return;
        if (ArmorStandAnimator.isInAnimator((ArmorStand) e.getEntity()))
            e.setCancelled(false);
    }
}
