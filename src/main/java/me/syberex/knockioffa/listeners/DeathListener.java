/*
 * Handles a game player's death in three stages. onDeath clears the vanilla death message and
 * drops, then fires PlayerKilledEvent one tick later, with the killer only when it is a living
 * player other than the victim. onKill updates both players' Cache stats and streaks, then sends
 * messages, titles and configured console commands, heals the killer, refills their ender pearl
 * and applies Elo. onRespawn moves the player to the current map's spawn and resets them; one tick
 * later it gives the kit and sets kitDeployed back to true. DamageListener reads that flag, so
 * damage is cancelled between death and that tick.
 */
package me.syberex.knockioffa.listeners;

import java.util.concurrent.ThreadLocalRandom;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.api.PlayerKilledEvent;
import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.managers.CooldownManager;
import me.syberex.knockioffa.managers.InventoryManager;
import me.syberex.knockioffa.managers.NpcManager;
import me.syberex.knockioffa.managers.elo.RankManager;
import me.syberex.knockioffa.managers.killeffects.KillEffect;
import me.syberex.knockioffa.managers.killeffects.KillEffectManager;
import me.syberex.knockioffa.managers.killsounds.KillSoundManager;
import me.syberex.knockioffa.util.ActionBar;
import me.syberex.knockioffa.util.Sounds;
import me.syberex.knockioffa.util.TitleAPI;

import net.jitse.npclib.api.NPC;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffect;

public class DeathListener implements Listener {

    private final Main plugin;

    public DeathListener(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * PlayerKilledEvent is fired by onDeath only after its setup and membership checks; this
     * handler repeats neither check.
     */
    @EventHandler
    public void onKill(PlayerKilledEvent event) {
        Player player = event.getPlayer();

        // The victim's streak is reset to 0 and kitDeployed cleared here, before any killer
        // handling, so both hold whether or not there was a killer.
        Cache cache = plugin.getDB().getCache(player);
        cache.setDeaths(cache.getDeaths() + 1);
        cache.setTempKills(0);
        cache.setKitDeployed(false);
        cache.respawn();

        if (event.hasKiller()) {
            Player killer = event.getKiller();

            Cache cacheKiller = plugin.getDB().getCache(killer);
            cacheKiller.setKills(cacheKiller.getKills() + 1);
            cacheKiller.setTempKills(cacheKiller.getTempKills() + 1);
            
            // The best streak only ever grows: with tempKills 7 and maxStreak 5 it becomes 7, with
            // 3 and 5 it stays 5.
            cacheKiller.setMaxStreak(Math.max(cacheKiller.getTempKills(), cacheKiller.getMaxStreak()));

            // Send action bars to killer and victim
            ActionBar.sendActionbar(killer, Utils.color(plugin.getLang().getString("Kill_bar").replace("<player>", player.getName())));
            ActionBar.sendActionbar(player, Utils.color(plugin.getLang().getString("Victim_bar").replace("<player>", killer.getName())));

            // Announce streaks on every multiple of 5 kills
            String streak = String.valueOf(cacheKiller.getTempKills());
            // Uses the decimal string to find multiples of 5: 10 ends in 0 and 15 in 5, so both
            // announce, while 12 does not. On a streak the announcement sound replaces the
            // killer's own kill sound in the else branch.
            if (!streak.equals("0") && (streak.endsWith("0") || streak.endsWith("5"))) {
                for (Player all : plugin.getGame().getPlayers()) {
                    all.playSound(all.getLocation(), Sounds.CAT_MEOW.bukkitSound(), 2f, 1f);
                    TitleAPI.sendTitle(all,
                            plugin.getLang().getString("Streak_title").replace("<player>", killer.getName()).replace("<streak>", streak),
                            plugin.getLang().getString("Streak_subtitle").replace("<player>", killer.getName()).replace("<streak>", streak));
                }
                // Heal user if enabled
                if (plugin.getConfig().getBoolean("Settings.HealOnStreak"))
                    killer.setHealth(killer.getMaxHealth());

                // Handle commands on streak
                if (plugin.getConfig().getBoolean("Streak-Commands.Enabled", false)) {
                    // The name is read now so the scheduled commands, which run on the main thread
                    // a tick later, substitute a fixed string for <player>.
                    String killerName = killer.getName();
                    Bukkit.getScheduler().runTask(plugin, () -> Main.getInstance().getConfig().getStringList("Streak-Commands.List").forEach(s -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                    s.replace("<streak>", streak).replace("<player>", killerName))));
                }
            } else {
                // Play killsound to the killer
                KillSoundManager.getInstance().play(killer, cacheKiller.getKillSound());
            }
            
            // Adds a random amount from 3.5 up to but not including 5.5, capped at max health: 18
            // health with a 4.2 roll gives 22.2, which is capped to 20.
            if (plugin.getConfig().getBoolean("Settings.GainHealthOnKill", true)) {
                double to = killer.getHealth() + ThreadLocalRandom.current().nextDouble(3.5,5.5);
                killer.setHealth(Math.min(killer.getMaxHealth(),to));
            }
            

            // Handle commands on kill
            if (plugin.getConfig().getBoolean("Kill-Commands.Enabled", false)) {
                // Both names are captured before scheduling, for the <player> and <killer>
                // placeholders in each listed command.
                String playerName = player.getName();
                String killerName = killer.getName();
                Bukkit.getScheduler().runTask(plugin, () -> plugin.getConfig().getStringList("Kill-Commands.List").forEach(s -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                  s.replace("<player>", playerName).replace("<killer>", killerName))));
            }
            
            // An unknown or unset kill effect name gives null, so nothing is displayed.
            KillEffect killEffect = KillEffectManager.getInstance().getByName(cacheKiller.getKillEffect());
            if (killEffect != null)
                killEffect.display(killer);

            // Send death message in chat if enabled
            if (Main.getInstance().getConfig().getBoolean("Settings.ShowDeathMessages", true)) {
                // Projectile kills use the Death_proj message; every other cause uses Death_kill.
                if (player.getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.PROJECTILE) {
                    for (Player all : plugin.getGame().getPlayers()) {
                        all.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("Death_proj").replace("<player>", player.getName()).replace("<killer>", killer.getName())));
                    }
                } else {
                    for (Player all : plugin.getGame().getPlayers()) {
                        all.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("Death_kill").replace("<player>", player.getName()).replace("<killer>", killer.getName())));
                    }
                }
            }



            // A killer with no pearl gets one placed in a set slot: their custom inventory's pearl
            // slot, or else slot 8, the last hotbar slot. A killer who already holds one gets
            // another added through addItem instead.
            if (!killer.getInventory().contains(Material.ENDER_PEARL)) {
                // Checkea si el user tiene un inventario personalizado (CustomInventories)

                if (InventoryManager.getInstance().hasInv(killer)) {
                    killer.getInventory().setItem(InventoryManager.getInstance().getPearl(killer), plugin.getGame().pearl);
                } else {
                    killer.getInventory().setItem(8, plugin.getGame().pearl);
                }
            } else {
                killer.getInventory().addItem(plugin.getGame().pearl);
            }

            // Elo handling
            RankManager.getInstance().rank(cache,cacheKiller);

            // Overwrites the victim's title one tick after this handler runs.
            Bukkit.getScheduler().runTask(plugin, () -> {
                TitleAPI.sendTitle(player, "&7", "&7");
            });
        } else {
            // Handle commands on death
            if (plugin.getConfig().getBoolean("Death-Commands.Enabled", false)) {
                // Deaths without a qualifying killer, such as falling out of the map, take this
                // branch: only the victim's commands, action bar, message and Elo are handled.
                String playerName = player.getName();
                Bukkit.getScheduler().runTask(Main.getInstance(), () -> plugin.getConfig().getStringList("Death-Commands.List").forEach(s -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
                  s.replace("<player>", playerName))));
            }

            ActionBar.sendActionbar(player, Utils.color(plugin.getLang().getString("Death_bar")));

            if (plugin.getConfig().getBoolean("Settings.ShowDeathMessages", true)) {
                for (Player all : plugin.getGame().getPlayers()) {
                    all.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("Death").replace("<player>", player.getName())));
                }
            }
            // Uses the victim-only rank overload, since there is no killer cache.
            RankManager.getInstance().rank(cache);
        }

    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player player = e.getEntity();
        if (!Main.getInstance().getGame().isSetup()) return;
        if (!Main.getInstance().getGame().contains(player)) return;
        // Suppressing the vanilla message and drops keeps only the game's own death messages and
        // leaves no items on the map.
        e.setDeathMessage(null);
        e.getDrops().clear();

        Entity entity = player.getKiller();
        // The killer must be a living player other than the victim; anything else, including a
        // self-kill, is reported with no killer.
        if (entity instanceof Player && !entity.isDead() && entity != player) {
            Player killer = (Player)entity;
            
            // Firing the event a tick later lets the death finish processing first; the death
            // event is passed along so listeners can still reach it.
            Bukkit.getScheduler().runTask(plugin, () -> Bukkit.getPluginManager().callEvent(new PlayerKilledEvent(player,killer,e)));
            

        } else {
            Bukkit.getScheduler().runTask(plugin, () -> Bukkit.getPluginManager().callEvent(new PlayerKilledEvent(player, null, e)));
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onRespawn(PlayerRespawnEvent e) {
        Player player = e.getPlayer();
        Game game = plugin.getGame();
        if (!game.isSetup()) return;
        if (!game.contains(player)) return;

        // Reset player stats
        e.setRespawnLocation(game.getMapManager().get().getSpawnLoc());
        // Thirty ticks of damage immunity, about 1.5 seconds at 20 ticks per second, after
        // respawning.
        player.setNoDamageTicks(30);
        player.setFoodLevel(20);
        player.setHealth(20.0);
        player.setGameMode(GameMode.SURVIVAL);

        // Send game title
        TitleAPI.sendTitle(player, plugin.getLang().getString("DeathTitle"), plugin.getLang().getString("DeathSubtitle"));

        // Reset player cooldowns
        if (!CooldownManager.getInstance().hasSpeed(player)) CooldownManager.getInstance().removeSpeedCooldown(player);
        if (!CooldownManager.getInstance().hasPlate(player)) CooldownManager.getInstance().removePlateCooldown(player);
        if (!CooldownManager.getInstance().hasBow(player)) CooldownManager.getInstance().removeBowCooldown(player);

        // Deferred one tick. The kit is given and kitDeployed set only here, so until then
        // DamageListener cancels damage to this player. Potion effects are cleared after respawn
        // has completed.
        Bukkit.getScheduler().runTask(plugin, () -> {
            // Give kit
            game.giveKit(player);
            plugin.getDB().getCache(player).setKitDeployed(true);

            // Remove potion effects
            player.getActivePotionEffects().forEach(pe -> player.removePotionEffect(pe.getType()));

            // Re-show NPCs to the player
            for (NPC npc : NpcManager.getInstance().getNpcs().values()) {
                // Each NPC is hidden first if already shown, then shown again, so it is re-sent to
                // the player rather than kept in a stale state.
                if (npc.isShown(player))
                    npc.hide(player);
                npc.show(player);
            }
        });
    }
}
