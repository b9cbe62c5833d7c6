/*
 * Saves the calling player's current location as the game lobby under "GameLobby", then saves and
 * reloads the config. Any earlier lobby is overwritten, and senders that are not players get no
 * reply.
 */
package me.syberex.knockioffa.commands.admin;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.BaseCommand;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetLobbyCmd implements BaseCommand {
    private final Main plugin = Main.getInstance();

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;

            // The stored value is the string form made by Utils.locToString, the same as
            // SetLeaveCmd uses for the leave point.
            plugin.getConfig().set("GameLobby", Utils.locToString(player.getLocation(), true));
            plugin.getConfig().save();
            plugin.getConfig().reload();

            player.sendMessage(Main.getPrefix() + Utils.color("&bLobby: &aSet sucessfully!"));
        }
    }

    @Override
    public String help() {
        return "&6 /knc setlobby";
    }

    @Override
    public String getPermission() {
        return "knc.admin";
    }
}
