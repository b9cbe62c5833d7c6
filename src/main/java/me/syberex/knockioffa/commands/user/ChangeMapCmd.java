/*
 * Runs the skip-map command, which lets a player already in the game, with the skip permission,
 * start a yes/no poll on changing the current map. The checks run in a fixed order: permission,
 * then whether another map exists, then whether the poll is locked or the game has only one
 * player, then whether a poll is already running. The starter is recorded as the first voter and
 * counted as one yes vote. The result comes back through the callback given to schedule; both
 * outcomes lock the poll, and only an approval asks the map task to change maps.
 */
package me.syberex.knockioffa.commands.user;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.BaseCommand;
import me.syberex.knockioffa.game.GameMapManager;
import me.syberex.knockioffa.game.GameMapPoll;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChangeMapCmd implements BaseCommand {

    private final Main plugin = Main.getInstance();

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // Console senders and players outside the game get no reply at all; the command does
        // nothing for them.
        if (sender instanceof Player && plugin.getGame().contains((Player) sender)) {
            Player player = (Player) sender;

            if (!player.hasPermission("knc.skipmap")) {
                player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapPoll_noperm")));
                return;
            }

            GameMapManager mapManager = plugin.getGame().getMapManager();
            if (!mapManager.hasNext()) {
                player.sendMessage(Main.getPrefix() + Utils.color("&cMore maps are required to skip map!"));
                return;
            }

            GameMapPoll mapPoll = mapManager.getMapPoll();
            // A game with exactly one player is refused with the same "locked" message as a locked
            // poll.
            if (mapPoll.isPollLocked() || plugin.getGame().getPlayers().size() == 1) {
                player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapPoll_is_locked")));
                return;
            }

            if (mapPoll.isPollActive()) {
                player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapPoll_is_active")));
                return;
            }

            // Marking the poll active before scheduling makes a second caller hit the active check
            // above instead of starting a parallel poll.
            mapPoll.setPollActive(true);
            mapPoll.getVoters().add(player.getName());
            mapPoll.setVoteYes(mapPoll.getVoteYes() + 1);

            String msg = Utils.color(plugin.getLang().getString("MapPoll_started").replace("<player>", player.getName()));
            plugin.getGame().broadcast(Main.getPrefix() + msg);

            // The callback gets the poll outcome as a boolean; the poll is locked in both
            // branches, so this command refuses new polls until that flag is cleared again.
            mapPoll.schedule(20, yes -> {
                mapPoll.setPollLocked(true);
                if (yes) {
                    plugin.getGame().broadcast(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapPoll_approved").replace("<player>", player.getName())));
                    // This only requests the change from the map task; the switch itself happens
                    // there.
                    mapManager.getMapTask().requestChange();
                } else {
                    plugin.getGame().broadcast(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapPoll_not_approved").replace("<player>", player.getName())));
                    // The vote is over; a passed one stays active until the map change resets it.
                    mapPoll.setPollActive(false);
                }
            });
        }
    }

    @Override
    public String help() {
        return "&e /knc skipmap";
    }

    @Override
    public String getPermission() {
        return null;
    }
}
