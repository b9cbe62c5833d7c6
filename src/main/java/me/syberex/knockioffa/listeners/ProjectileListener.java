/*
 * Runs the bow cooldown and arrow trails for in-game, non-creative players. A launch is allowed
 * only when CooldownManager.hasBow reports the bow ready. It then starts a once-a-second task that
 * shows the countdown as the bow's stack size, strips arrows, and finally returns the game's stock
 * arrow and bow. Each launched arrow also gets the player's cached trail, drawn by a task that
 * reschedules itself every tick; the hit handler removes the arrow, which ends that loop.
 */
package me.syberex.knockioffa.listeners;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.managers.CooldownManager;
import me.syberex.knockioffa.managers.trails.Trail;
import me.syberex.knockioffa.managers.trails.TrailManager;
import me.syberex.knockioffa.util.ActionBar;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

import xyz.xenondevs.particle.ParticleBuilder;
import xyz.xenondevs.particle.ParticleEffect;
import xyz.xenondevs.particle.data.color.RegularColor;

public class ProjectileListener implements Listener {

    private final Main plugin;

    public ProjectileListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onProjHit(ProjectileHitEvent e) { // Remove arrows
        if (!plugin.getGame().isSetup())
            return;

        if (e.getEntity() instanceof Arrow) {
            Arrow arrow = (Arrow) e.getEntity();
            // Arrows with no shooter or a non-player shooter are left in the world.
            if (arrow.getShooter() == null || !(arrow.getShooter() instanceof Player)) return;

            Player player = (Player) arrow.getShooter();
            if (!plugin.getGame().contains(player) || player.getGameMode() == GameMode.CREATIVE) return;

            arrow.remove();
        }
    }

    /**
     * ignoreCancelled skips shots that another handler already cancelled, so no cooldown starts
     * for them.
     */
    @EventHandler(ignoreCancelled = true)
    public void onProjLaunch(ProjectileLaunchEvent e) {
        if (!plugin.getGame().isSetup())
            return;

        Projectile proj = e.getEntity();
        if (!(proj instanceof Arrow) || !(proj.getShooter() instanceof Player)) return;

        Player player = (Player) proj.getShooter();
        if (player.getGameMode() == GameMode.CREATIVE) return;

        if (!plugin.getGame().contains(player)) return;

        // If the bow is on cooldown, cancel the shot.
        if (!CooldownManager.getInstance().hasBow(player)) {
            e.setCancelled(true);
            return;
        }
        // The player has shot, so start the bow cooldown task.
        int slot = player.getInventory().first(Material.BOW);
        CooldownManager.getInstance().addBowCooldown(player);
        player.getInventory().getItem(slot).addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        player.getInventory().getItem(slot).setAmount(10);
        ActionBar.sendActionbar(player, Utils.color(plugin.getLang().getString("Bow_cooldown")));
        // From the first tick, i counts 10 down to 1 as the bow's stack size, once per second; on
        // the eleventh run the stock items come back.
        new BukkitRunnable() {
            int i = 10;

            @Override
            public void run() {
                if (!player.isOnline()) {
                    CooldownManager.getInstance().removeBowCooldown(player);
                    cancel();
                    return;
                }
                // If the cooldown was cleared elsewhere before the count ends, the task stops and
                // leaves the bow as it is.
                if (CooldownManager.getInstance().hasBow(player) && i > 0) {
                    cancel();
                    return;
                }
                // Without a bow in the inventory the count still drops, so time passes while the
                // bow is away.
                if (!player.getInventory().contains(Material.BOW)) {
                    i--;
                    return;
                }
                // Each second all arrows are removed, so none remains until slot 9 is refilled at
                // the end.
                if (player.getInventory().contains(Material.ARROW))
                    player.getInventory().remove(Material.ARROW);
                int slot = player.getInventory().first(Material.BOW);
                ItemStack bow = player.getInventory().getItem(slot);
                if (i > 0) {
                    bow.setAmount(i);
                    if (!bow.containsEnchantment(Enchantment.DURABILITY))
                        bow.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
                    player.updateInventory();
                    i--;
                } else if (i <= 0) {
                    // Slot 9 is the first main-inventory slot above the hotbar, so the stock arrow
                    // goes there whatever slot the bow is in.
                    player.getInventory().setItem(9, plugin.getGame().arrow);
                    player.getInventory().setItem(slot, plugin.getGame().bow);
                    player.updateInventory();
                    ActionBar.sendActionbar(player, Utils.color(plugin.getLang().getString("Bow_recharged")));
                    CooldownManager.getInstance().removeBowCooldown(player);
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);
        // trails
        Trail trail = TrailManager.getInstance().getTrail(plugin.getDB().getCache(player).getTrail());
        if (trail == null) return;
        ParticleEffect particleEffect = trail.getEffect();
        if (particleEffect == null) return;

        showTrail(particleEffect, proj);
    }

    /**
     * Draws one burst of particles at the projectile a tick later, then schedules itself again
     * from inside that task. The trail follows the arrow until it is on the ground or dead, and
     * any exception ends it quietly.
     */
    private void showTrail(ParticleEffect particleEffect, Projectile projectile) {
        try {
            if (!projectile.isOnGround() && !projectile.isDead()) {
                Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new BukkitRunnable() {
                    @Override
                    public void run() {
                        Location loc = projectile.getLocation();
                        ParticleBuilder particleBuilder = new ParticleBuilder(particleEffect, loc)
                                .setOffsetX(0.3F)
                                .setOffsetY(0.3F)
                                .setOffsetZ(0.3F)
                                .setSpeed(0.1F);
                        // Redstone dust takes its colour from particle data, set here to RGB 255,
                        // 255, 0.
                        if (particleEffect == ParticleEffect.REDSTONE)
                            particleBuilder.setParticleData(new RegularColor(255, 255, 0));
                        particleBuilder.display();
                        showTrail(particleEffect, projectile);
                    }
                }, 1L);
            }
        } catch (Exception ex) {
            // Ignored.
        }
    }

}
