/*
 * Handles the admin command that registers a new game map from the calling player's state. It
 * takes the name from the first argument, refuses names already under "GameMaps" in the config,
 * and needs both corner points the player picked earlier in SetupListener's per-player POINT1 and
 * POINT2 maps. The map's spawn is where the player stands, and its PvP area is the cuboid between
 * the two points. The map is added to the live map manager when one exists, written to the config,
 * and then the player's point selections are cleared.
 */
package me.syberex.knockioffa.commands.admin;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.BaseCommand;
import me.syberex.knockioffa.game.GameMap;
import me.syberex.knockioffa.game.GameMapManager;
import me.syberex.knockioffa.listeners.SetupListener;
import me.syberex.knockioffa.util.Cuboid;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CreateMapCmd implements BaseCommand {
    private final Main plugin = Main.getInstance();

    @Override
    public void onCommand(CommandSender sender, String[] args) {

        // Senders that are not players, such as the console, get no reply at all, because the
        // corner points and the spawn come from a player.
        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (args.length == 0) {
                player.sendMessage(Main.getPrefix() + Utils.color(help()));
                return;
            }

            // Only the first argument is used, so a name cannot contain spaces and any further
            // arguments are ignored.
            String name = args[0];

            if (plugin.getConfig().contains("GameMaps." + name)) {
                player.sendMessage(Main.getPrefix() + Utils.color("&4ERROR: There is already map with the same name!"));
                return;
            }

            Location pos1 = SetupListener.POINT1.get(player);
            Location pos2 = SetupListener.POINT2.get(player);

            if (pos1 == null) {
                player.sendMessage(Main.getPrefix() + Utils.color("&4ERROR: Select the first position with the map tool!"));
                return;
            }
            if (pos2 == null) {
                player.sendMessage(Main.getPrefix() + Utils.color("&4ERROR: Select the second position with the map tool!"));
                return;
            }

            GameMap gameMap = new GameMap(name);
            // The location is cloned so the stored spawn does not follow the player's own Location
            // object.
            gameMap.setSpawnLoc(player.getLocation().clone());
            gameMap.setPvpArea(new Cuboid(pos1, pos2));


            GameMapManager mapManager = plugin.getGame().getMapManager();
            if (mapManager != null)
                mapManager.getMaps().put(name, gameMap);

            // The map is stored as the string form of its serialized value, under a key equal to
            // its name.
            plugin.getConfig().set("GameMaps." + name, gameMap.serialize().toString());
            plugin.getConfig().save();
            plugin.getConfig().reload();

            player.sendMessage(Main.getPrefix() + Utils.color("&aMap: &f" + name + " &aCreated successfully!"));

            // The selections are cleared only after success, so an admin whose command failed can
            // retry without picking the corners again.
            SetupListener.POINT1.remove(player);
            SetupListener.POINT2.remove(player);
        }

    }

    @Override
    public String help() {
        return "&6 /knc createmap <name>";
    }

    @Override
    public String getPermission() {
        return "knc.admin";
    }
}
