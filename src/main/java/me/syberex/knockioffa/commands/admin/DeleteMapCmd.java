/*
 * Handles the admin command that deletes a map by name, checking the config instead of the live
 * manager. The map is dropped from the in-memory map manager when one exists, then its config
 * entry is removed and the config is saved and reloaded. A player therefore gets an error only
 * when the name has no entry under "GameMaps".
 */
package me.syberex.knockioffa.commands.admin;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.BaseCommand;
import me.syberex.knockioffa.game.GameMapManager;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DeleteMapCmd implements BaseCommand {
    private final Main plugin = Main.getInstance();

    @Override
    public void onCommand(CommandSender sender, String[] args) {

        // Senders that are not players are ignored without a message.
        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (args.length == 0) {
                player.sendMessage(Main.getPrefix() + Utils.color(help()));
                return;
            }

            String name = args[0];

            if (!plugin.getConfig().contains("GameMaps." + name)) {
                player.sendMessage(Main.getPrefix() + Utils.color("&4ERROR: Not map found with this name."));
                return;
            }
            GameMapManager mapManager = plugin.getGame().getMapManager();
            // The map manager can be null, and then only the config entry is removed.
            if (mapManager != null)
                mapManager.getMaps().remove(name);

            // Setting the value to null deletes the key, which is what makes the emptiness check
            // on the next line see one fewer key.
            plugin.getConfig().set("GameMaps." + name, null);
            // Without its last map the section goes too, so the game counts as having no maps.
            if (plugin.getConfig().getConfigurationSection("GameMaps").getKeys(false).isEmpty()) plugin.getConfig().set("GameMaps", null);
            plugin.getConfig().save();
            plugin.getConfig().reload();

            player.sendMessage(Main.getPrefix() + Utils.color("&4Map: &f" + name + " &cDeleted successfully!"));
        }
    }

    @Override
    public String help() {
        return "&6 /knc deletemap <name>";
    }

    @Override
    public String getPermission() {
        return "knc.admin";
    }


}
