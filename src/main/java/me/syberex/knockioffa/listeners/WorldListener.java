/*
 * Enforces world rules for a running game: block placement is height-limited and tracked, a
 * pressure plate gets a ten-second recharge, and breaking, dropping and picking up items are
 * blocked for players who are in the game or leaving it, while rain is suppressed. Each player
 * handler first returns when the game is not set up or the player is in creative mode. The plate
 * logic shares state with CooldownManager. onPlace registers the player and the plate location. A
 * once-per-second task then counts down in the inventory and clears both records when it finishes
 * or when the player goes offline.
 */
package me.syberex.knockioffa.listeners;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.game.GameBlock;
import me.syberex.knockioffa.game.GameMap;
import me.syberex.knockioffa.game.GameMapManager;
import me.syberex.knockioffa.managers.CooldownManager;
import me.syberex.knockioffa.util.ActionBar;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class WorldListener implements Listener {

    /**
     * Gives every handler access to the game, the config and the language file.
     */
    private final Main plugin;

    public WorldListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent e) {
        Player player = e.getPlayer();
        Game game = plugin.getGame();
        if (!game.isSetup()) {
            return;
        }
        if (player.getGameMode() == GameMode.CREATIVE) {
            return;
        }
        Block block = e.getBlockPlaced();
        if (!game.contains(player)) {
            return;
        }
        GameMapManager mapManager = game.getMapManager();
        GameMap map = mapManager.get();
        // Placements at or above the PVP area's top Y are refused; with an upper Y of 100, a block
        // at Y 100 is cancelled and one at 99 goes through.
        if (block.getY() >= map.getPvpArea().getUpperY()) {
            e.setBuild(false);
            e.setCancelled(true);
            player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("Block_OverBound",
                    "&cYou are too high, you cannot place blocks here!")));
            return;
        }
        final Material mat = block.getType();
        // hasPlate is true when the player is not in the plate cooldown set, so this branch runs
        // only when the plate is ready.
        if (mat == UMaterial.LIGHT_WEIGHTED_PRESSURE_PLATE.getMaterial()
                && CooldownManager.getInstance().hasPlate(player)) {
            CooldownManager.getInstance().addPlateCooldown(player);
            CooldownManager.getInstance().addPlateBlock(block.getLocation());
            // The hand is reset to the game's plate item, then the first plate slot is enchanted
            // and set to 10 so the stack count shows the seconds left.
            player.setItemInHand(plugin.getGame().plate);
            int slot = player.getInventory().first(UMaterial.LIGHT_WEIGHTED_PRESSURE_PLATE.getMaterial());
            player.getInventory().getItem(slot).addUnsafeEnchantment(Enchantment.DURABILITY, 1);
            player.getInventory().getItem(slot).setAmount(10);
            ActionBar.sendActionbar(player, Utils.color(plugin.getLang().getString("Plate_cooldown")));
            // Runs every 20 ticks, starting at once, and i holds the seconds remaining. The runs
            // at 0 to 9 seconds show 10 down to 1, and the run at 10 seconds finds i at 0 and
            // recharges.
            new BukkitRunnable() {
                int i = 10;

                @Override
                public void run() {
                    // For an offline player, both cooldown records are dropped and the plate is
                    // removed if it still stands, because the recharge step would never be
                    // reached.
                    if (!player.isOnline()) {
                        CooldownManager.getInstance().removePlateCooldown(player);
                        CooldownManager.getInstance().removePlateBlock(block.getLocation());
                        if (block.getLocation().getBlock().getType()
                                == UMaterial.LIGHT_WEIGHTED_PRESSURE_PLATE.getMaterial()) {
                            block.getLocation().getBlock().setType(Material.AIR);
                        }
                        cancel();
                        return;
                    }
                    // Counts down while the player is still in the cooldown set; once i reaches
                    // zero, this branch is entered anyway so the recharge step runs.
                    if (!CooldownManager.getInstance().hasPlate(player) || i <= 0) {
                        // With no plate in the inventory the timer still advances; at zero or
                        // below it keeps running each second until a plate is back.
                        if (!player.getInventory().contains(UMaterial.LIGHT_WEIGHTED_PRESSURE_PLATE.getMaterial())) {
                            i--;
                            return;
                        }
                        int slot = player.getInventory().first(UMaterial.LIGHT_WEIGHTED_PRESSURE_PLATE.getMaterial());
                        ItemStack plate = player.getInventory().getItem(slot);
                        // Shows the remaining seconds as the stack amount and puts the enchantment
                        // back if it was lost.
                        if (i > 0) {
                            plate.setAmount(i);
                            if (!plate.containsEnchantment(Enchantment.DURABILITY)) {
                                plate.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
                            }
                            player.updateInventory();
                            i--;
                        } else {
                            // Recharge: restores the normal plate item, removes the placed plate
                            // if it still stands, and clears the location and player records
                            // before stopping.
                            player.getInventory().setItem(slot, plugin.getGame().plate);
                            player.updateInventory();
                            if (block.getLocation().getBlock().getType()
                                    == UMaterial.LIGHT_WEIGHTED_PRESSURE_PLATE.getMaterial()) {
                                block.getLocation().getBlock().setType(Material.AIR);
                            }
                            ActionBar.sendActionbar(player, Utils.color(plugin.getLang().getString("Plate_recharged")));
                            CooldownManager.getInstance().removePlateBlock(block.getLocation());
                            CooldownManager.getInstance().removePlateCooldown(player);
                            cancel();
                        }
                    } else {
                        // Reached when the player's cooldown was removed elsewhere; the placed
                        // plate is removed but the inventory stack is left as it is.
                        CooldownManager.getInstance().removePlateBlock(block.getLocation());
                        if (block.getLocation().getBlock().getType()
                                == UMaterial.LIGHT_WEIGHTED_PRESSURE_PLATE.getMaterial()) {
                            block.getLocation().getBlock().setType(Material.AIR);
                        }
                        cancel();
                    }
                }

            }.runTaskTimer(plugin, 0L, 20L);
        } else if (mat == UMaterial.LIGHT_WEIGHTED_PRESSURE_PLATE.getMaterial()) {
            // A plate placed while the cooldown is active is refused.
            e.setBuild(false);
            e.setCancelled(true);
        } else {
            // Other blocks are recorded with their owner in the game's block list.
            plugin.getGame().getBlocks().add(new GameBlock(player, block.getLocation()));
            // With Settings.RegenerateBlocks on (default true), the held stack is topped back up
            // to 64 so blocks never run out.
            if (plugin.getConfig().getBoolean("Settings.RegenerateBlocks", true)) {
                ItemStack item = player.getItemInHand();
                int slot = player.getInventory().first(item);
                item.setAmount(64);
                player.getInventory().setItem(slot, item);
            }
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        Player player = e.getPlayer();
        Game game = plugin.getGame();
        if (!game.isSetup()) {
            return;
        }
        if (player.getGameMode() == GameMode.CREATIVE) {
            return;
        }
        // Cancels breaking for players in or leaving the game; unlike the other handlers, this one
        // also receives events already cancelled.
        if (game.leaving(player) || game.contains(player)) {
            e.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onDrop(PlayerDropItemEvent e) {
        Player player = e.getPlayer();
        Game game = plugin.getGame();
        if (!game.isSetup()) {
            return;
        }
        if (player.getGameMode() == GameMode.CREATIVE) {
            return;
        }
        // Same membership check as for breaking, so game players cannot drop items.
        if (game.leaving(player) || game.contains(player)) {
            e.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPickup(PlayerPickupItemEvent e) {
        Player player = e.getPlayer();
        Game game = plugin.getGame();
        if (!game.isSetup()) {
            return;
        }
        if (player.getGameMode() == GameMode.CREATIVE) {
            return;
        }
        // Same check again, so game players cannot pick up items.
        if (game.leaving(player) || game.contains(player)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onRain(WeatherChangeEvent e) {
        // toWeatherState is true when rain starts; only that change is cancelled, so clearing
        // weather still goes through.
        if (e.toWeatherState()) {
            e.setCancelled(true);
        }
    }
}
