/*
 * Handles the leave command for players. With auto-join on, the player is not removed from the
 * game list: their kit is marked undeployed, their inventory and armour are cleared, and they are
 * sent to the lobby with lobby items, or told no lobby exists if none is set. Without auto-join it
 * delegates to Game.leaveGame as a normal, non-quit leave.
 */
package me.syberex.knockioffa.commands.user;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.BaseCommand;
import me.syberex.knockioffa.game.Game;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LeaveCmd implements BaseCommand {

    private final Main plugin = Main.getInstance();

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            Game game = plugin.getGame();
            if (game.isAutoJoin()) {
                if (game.getLobby() != null) {
                    // The kit flag is reset so the cache no longer counts a kit as deployed while
                    // the player waits in the lobby.
                    plugin.getDB().getCache(player).setKitDeployed(false);
                    player.getInventory().clear();
                    player.getInventory().setArmorContents(null);
                    player.teleport(game.getLobby());
                    game.giveLobbyItems(player);
                } else player.sendMessage(Utils.color(plugin.getLang().getString("NotLobbyLeave")));
            } else game.leaveGame(player, false);
        }
    }

    @Override
    public String help() {
        return "&e /knc leave";
    }

    @Override
    public String getPermission() {
        return null;
    }
}
