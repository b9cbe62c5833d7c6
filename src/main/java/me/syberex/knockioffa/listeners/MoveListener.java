/*
 * Applies movement rules to non-creative players in a set-up game. Hunger is pinned full, and
 * falling to the PvP area's lower Y either kills the player or returns them to spawn. A frozen map
 * task holds each player on their block, and pressure plates and slime blocks launch players. The
 * move handler runs at LOWEST priority and returns early for moves within one block, so the void,
 * freeze and jump-pad checks run only when the block position changes.
 */
package me.syberex.knockioffa.listeners;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.game.GameMap;
import me.syberex.knockioffa.game.GameMapManager;
import me.syberex.knockioffa.util.Sounds;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class MoveListener implements Listener {

    /**
     * Resolved once through UMaterial, so each move compares against the same Material values.
     */
    private final Material jumpadMat, jumpplateMat;
    private final Main plugin;

    public MoveListener(Main plugin) {
        this.plugin = plugin;
        this.jumpadMat = UMaterial.SLIME_BLOCK.getMaterial();
        this.jumpplateMat = UMaterial.LIGHT_WEIGHTED_PRESSURE_PLATE.getMaterial();
    }

    @EventHandler
    public void onHunger(FoodLevelChangeEvent event) {
        if (!plugin.getGame().isSetup()) return;

        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        if (!plugin.getGame().contains(player)) return;

        // Setting the level to 20 keeps food full whatever change was requested.
        event.setFoodLevel(20);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onMove(PlayerMoveEvent e) {
        final Player player = e.getPlayer();
        Game game = plugin.getGame();
        if (!game.isSetup() || !game.contains(player))
            return;
        if (player.getGameMode() == GameMode.CREATIVE)
            return;

        Location from = e.getFrom(), to = e.getTo();
        // Head turns and moves inside the same block end here, so none of the checks below run for
        // them.
        if ((from.getBlockX() == to.getBlockX() &&
                from.getBlockY() == to.getBlockY() &&
                from.getBlockZ() == to.getBlockZ()))
            return;

        // Check their position on Y axis
        GameMapManager mapManager = game.getMapManager();
        GameMap map = mapManager.get();
        // The world name is compared as well, so the same Y in another world does not count; dead
        // players are skipped so the death is not triggered again.
        if (to.getBlockY() <= map.getPvpArea().getLowerY() && !player.isDead()) {
            if (to.getWorld().getName().equalsIgnoreCase(map.getPvpArea().getWorld().getName())) {
                // Players with a deployed kit die at the void; lobby players without a kit are
                // sent back to the spawn instead.
                if (plugin.getDB().getCache(player).isKitDeployed()) player.setHealth(0D);
                else player.teleport(mapManager.get().getSpawnLoc());
            }
            return;
        }

        // Keep frozen players on their block
        if (game.getMapTask().isFreezed()) {
            // Example: from x 10.7 to x 11.1 gives floors 10 and 11, so the player is placed back
            // at x 10.5, the block centre, keeping Y, yaw and pitch.
            double x = Math.floor(from.getX());
            double z = Math.floor(from.getZ());
            if (Math.floor(to.getX()) != x || Math.floor(to.getZ()) != z) {
                x += .5D;
                z += .5D;
                player.teleport(new Location(from.getWorld(), x, from.getY(), z, from.getYaw(), from.getPitch()));
            }
            return;
        }

        // Jump pads
        Block toBlock = to.getBlock();
        if (toBlock.getType() == jumpplateMat) {
            player.playSound(player.getLocation(), Sounds.FIREWORK_LAUNCH.bukkitSound(), 2, 0);
            // Launches along the look direction times 2, with the vertical part replaced by 1.3;
            // the plate is then turned to air, so each plate fires once.
            player.setVelocity(player.getLocation().getDirection().multiply(2).setY(1.3));
            toBlock.setType(Material.AIR);
        }

        Block toBlockDown = to.getBlock().getRelative(BlockFace.DOWN);
        // Slime pads are on unless Settings.SlimeJumpPads is false, and they test the block under
        // the feet rather than the block stood in.
        if (plugin.getConfig().getBoolean("Settings.SlimeJumpPads", true)) {
            if (toBlockDown.getType() == jumpadMat) {
                player.playSound(player.getLocation(), Sounds.FIREWORK_LAUNCH.bukkitSound(), 2, 0);
                player.setVelocity(player.getLocation().getDirection().multiply(1.6).setY(1.2));
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onTeleport(PlayerTeleportEvent e) {
        final Player player = e.getPlayer();
        if (!plugin.getGame().isSetup() || !plugin.getGame().contains(player))
            return;
        // Reset fall distance on ender pearl teleports.
        if (e.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
            // The large negative fall distance has to be worked off by further falling before fall
            // damage can build up again.
            player.setFallDistance(-999F);
        }
    }

}
