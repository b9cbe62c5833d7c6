/*
 * Handles the command that makes the running game switch maps at once. A player who is in the game
 * and holds either admin permission causes the map poll to be marked active and locked, and the
 * change is announced to the game. The map task is then asked to change maps. The active flag is
 * also what blocks a second call while a poll or forced change is running.
 */
package me.syberex.knockioffa.commands.admin;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.BaseCommand;
import me.syberex.knockioffa.game.GameMapManager;
import me.syberex.knockioffa.game.GameMapPoll;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ForceMapCmd implements BaseCommand {
    private final Main plugin = Main.getInstance();

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) return;

        // Players who are not in the game are ignored silently, even if they are admins.
        if (!plugin.getGame().contains((Player) sender)) return;

        Player player = (Player) sender;

        // Either permission is enough: the general "knc.admin" or the narrower
        // "knc.admin.forcemap" that getPermission reports.
        if (!player.hasPermission("knc.admin")
                && !player.hasPermission("knc.admin.forcemap")) {
            player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("No_perm")));
            return;
        }


        GameMapManager mapManager = plugin.getGame().getMapManager();

        // With no next map there is nothing to switch to, so the command stops before touching the
        // poll.
        if (!mapManager.hasNext()) {
            player.sendMessage(Main.getPrefix() + Utils.color("&cMore maps are required to skip map!"));
            return;
        }

        GameMapPoll mapPoll = mapManager.getMapPoll();

        if (mapPoll.isPollActive()) {
            player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapPoll_is_active")));

            return;
        }

        // Both flags are set before the change is requested, so a second forcemap call sees an
        // active poll and is rejected.
        mapPoll.setPollActive(true);
        mapPoll.setPollLocked(true);


        plugin.getGame().broadcast(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapForced_tochange").replace("<player>", player.getName())));

        mapManager.getMapTask().requestChange();
    }

    @Override
    public String help() {
        return "&6 /knc forcemap";
    }

    @Override
    public String getPermission() {
        return "knc.admin.forcemap";
    }
}
