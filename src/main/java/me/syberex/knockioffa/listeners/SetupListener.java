/*
 * Records the two corner positions of a map area chosen with a blaze rod wand. Right-clicking a
 * block with the wand stores it as point 1, and left-clicking stores it as point 2. Both live in
 * static maps keyed by player, the player is told the block coordinates, and each map keeps the
 * latest choice per player until it is overwritten.
 */
package me.syberex.knockioffa.listeners;

import java.util.Arrays;
import java.util.HashMap;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.util.UMaterial;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SetupListener implements Listener {

    public static final HashMap<Player, Location> POINT1 = new HashMap<>();
    public static final HashMap<Player, Location> POINT2 = new HashMap<>();
    public static ItemStack WAND_TOOL;
    private final Main plugin;

    public SetupListener(Main plugin) {
        this.plugin = plugin;
        // Assigned in the constructor, so the static wand stays null until a listener is created;
        // its lore describes the click mapping used below.
        WAND_TOOL = Utils.buildItem("&dMap Tool", UMaterial.BLAZE_ROD, Arrays.asList("&7", "&7- &6Right Click &ePos1.", "&7- &6Left Click &ePos2."));
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // hasItem is checked first, so isSimilar is never called on a null item; only holders of
        // knc.admin can mark points.
        if (!event.hasItem() || (!item.isSimilar(WAND_TOOL)) || !player.hasPermission("knc.admin")) return;

        Action action = event.getAction();
        if (action == Action.RIGHT_CLICK_BLOCK) {
            // Cancelling the click keeps the marked block from being used or broken by it.
            event.setCancelled(true);
            Location location = event.getClickedBlock().getLocation();
            POINT1.put(player, location);
            player.sendMessage(Main.getPrefix() + Utils.color("&bPosition 1 in &8(&fX: " + location.getBlockX() + " Y: " + location.getBlockY() + " Z: " + location.getBlockZ() + "&8)."));
        } else if (action == Action.LEFT_CLICK_BLOCK) {
            event.setCancelled(true);
            Location location = event.getClickedBlock().getLocation();
            POINT2.put(player, location);
            player.sendMessage(Main.getPrefix() + Utils.color("&bPosition 2 in &8(&fX: " + location.getBlockX() + " Y: " + location.getBlockY() + " Z: " + location.getBlockZ() + "&8)."));
        }

    }

}
