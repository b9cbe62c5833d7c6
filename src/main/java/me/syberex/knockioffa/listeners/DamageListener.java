/*
 * Guards damage to players in the game. Hits are reduced to zero damage, and damage is cancelled
 * outright for animator or tagged armor stands, for players who are leaving, for players above the
 * game's high bound, for players without a deployed kit, and for fall damage. The general handler
 * covers every damage cause. The entity-by-entity handler also works out the attacking player,
 * directly or as a projectile's shooter, so a hit is blocked when the attacker is above the bound.
 * Since EntityDamageByEntityEvent extends EntityDamageEvent, a hit by an entity can pass through
 * both checks. Players in creative mode keep vanilla damage.
 */
package me.syberex.knockioffa.listeners;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.util.ArmorStandAnimator;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class DamageListener implements Listener {

    private final Main plugin;

    public DamageListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler(ignoreCancelled = true,priority = EventPriority.HIGH)
    public void onDamage(EntityDamageEvent e) {
        Entity entity = e.getEntity();

        // This runs before the setup check, so animator stands and entities tagged KBFFA_ARMOR are
        // protected even when no game is set up.
        if (ArmorStandAnimator.getAnimators().contains(entity) || entity.hasMetadata("KBFFA_ARMOR")) {
            e.setCancelled(true);
            return;
        }
        
        if (!plugin.getGame().isSetup()) return;
        if (entity instanceof Player) {
           Player player = (Player) entity;
           
           if (plugin.getGame().leaving(player)) {
               e.setCancelled(true);
               return;
           }

           if (!e.isCancelled() && plugin.getGame().contains(player)) {
               // Creative players return before the damage is zeroed, so their hits go through
               // unchanged.
               if (player.getGameMode() == GameMode.CREATIVE) return;
               
               // Zeroing instead of cancelling leaves the hit event in place but removes its
               // health loss.
               e.setDamage(0.0);

                // kitDeployed is false from the victim's death until the respawn task hands out
                // the kit, so damage during that gap is cancelled.
                if (plugin.getGame().isOverHighBound(player) || !plugin.getDB().getCache(player).isKitDeployed() || e.getCause() == EntityDamageEvent.DamageCause.FALL) {
                    e.setCancelled(true);
                    return;
                }

               

               // Play blood effect on victim if enabled
               if (!e.isCancelled() && plugin.getConfig().getBoolean("Settings.BloodOnDamage", true))
                   player.getWorld().playEffect(player.getLocation(), Effect.STEP_SOUND, UMaterial.REDSTONE_BLOCK.getMaterial());
               
           }
        }
    }

    @EventHandler(ignoreCancelled = true,priority = EventPriority.HIGH)
    public void onDamage(EntityDamageByEntityEvent e) {
        Entity entity = e.getEntity();
        if (!plugin.getGame().isSetup()) return;
        if (entity instanceof Player) {
            Player player = (Player) entity;
            
            if (plugin.getGame().leaving(player)) {
                e.setCancelled(true);
                return;
            }

            // Victims without a deployed kit skip this handler's bound check entirely.
            if (!e.isCancelled() && plugin.getGame().contains(player) && plugin.getDB().getCache(player).isKitDeployed()) {
                if (player.getGameMode() == GameMode.CREATIVE) return;
               
                e.setDamage(0.0);

                // The attacker is either a player hitting directly or the player who shot a
                // projectile; any other source, such as a mob or dispenser arrow, leaves it null.
                Player damager = null;
                if (e.getDamager() instanceof Player)
                    damager = (Player) e.getDamager();
                else if (e.getDamager() instanceof Projectile && (((Projectile) e.getDamager()).getShooter() instanceof Player))
                    damager = (Player) ((Projectile) e.getDamager()).getShooter();

                boolean hasDamager = damager != null;
                // Either side being above the bound blocks the hit, but only a player attacker
                // gets the explanation message.
                if (plugin.getGame().isOverHighBound(player) || (hasDamager && plugin.getGame().isOverHighBound(damager))) {
                    e.setCancelled(true);
                    if (hasDamager)
                        damager.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("PvP_OverBound", "&cYou are too high, you cannot hit player's here!")));
                    
                }
            }
        }
    }
}
