package me.syberex.knockioffa.listeners;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.game.GameMapPoll;
import me.syberex.knockioffa.managers.elo.Rank;
import me.syberex.knockioffa.managers.elo.RankManager;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class ChatListener implements Listener {

    private final Main plugin;

    public ChatListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler(ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent e) {
        Game game = plugin.getGame();
        if (game == null || !game.isSetup()) return;

        Player player = e.getPlayer();
        if (game.contains(player)) {
            if (plugin.getConfig().getBoolean("Separate_Chat")) {
                // In-game players hear only each other.
                e.getRecipients().clear();
                e.getRecipients().addAll(game.getPlayers());
            }

            // The rank prefix needs Settings.Elo.Enabled as well; the separate chat does not.
            if (plugin.getConfig().getBoolean("Settings.Elo.Enabled", true) && plugin.getConfig().getBoolean("Settings.Show_Rank_Prefix_In_Chat", true)) {
                Cache cache = plugin.getDB().getCache(player);
                Rank rank = RankManager.getInstance().getByName(cache.getEloRank());
                // If the cached rank name matches no Rank, the format is left as it is.
                if (rank != null) e.setFormat(rank.getRankTag() + " " + e.getFormat());
            }
        } else {
            // Messages from outside the game are kept away from in-game players, so the chats are
            // separated in both directions.
            if (plugin.getConfig().getBoolean("Separate_Chat"))
                game.getPlayers().forEach(e.getRecipients()::remove);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        Game game = plugin.getGame();
        
        Player player = event.getPlayer();
        // Creative players, and any time the game is not set up, skip all command handling below.
        if (!(game.isSetup() && player.getGameMode() != GameMode.CREATIVE)) return;
       
        if (game.contains(player)) {
            // Only the first word is checked, lowercased, so "/VoteYes now" becomes "/voteyes".
            // The leave, vote and plugin checks below match on prefixes, so "/quitting" counts as
            // leave.
            String cmd = event.getMessage().toLowerCase().split(" ")[0];
            
            // Separa comandos para o .leave
            if (cmd.startsWith("/leave") || cmd.startsWith("/salir") || cmd.startsWith("/quit")) {
                event.setCancelled(true);
                // Through /knc leave, which also handles AutoJoin mode.
                player.performCommand("knc leave");
                return;
            }

            // Separa comandos do mapPoll de voto - voteyes, voteno
            if (cmd.startsWith("/voteyes") || cmd.startsWith("/yes")) {
                // player voting poll vote YES
                event.setCancelled(true);
                GameMapPoll mapPoll = game.getMapPoll();
                // Voters are tracked by name, and a yes vote blocks a later no vote. This check
                // runs before the active check, so a player who already voted gets that message
                // even when the poll is inactive.
                if (mapPoll.getVoters().contains(player.getName())) {
                    player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapPoll_already_voted")));
                    return;
                }
                if (mapPoll.isPollActive()) {
                    mapPoll.setVoteYes(mapPoll.getVoteYes() + 1);
                    mapPoll.getVoters().add(player.getName());
                    player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapPoll_vote_registered")));
                } else {
                    player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapPoll_not_active")));
                }
                return;
            }
            if (cmd.startsWith("/voteno") || cmd.startsWith("/no")) {
                // player voting poll vote NO
                event.setCancelled(true);
                GameMapPoll mapPoll = game.getMapPoll();
                if (mapPoll.getVoters().contains(player.getName())) {
                    player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapPoll_already_voted")));
                    return;
                }
                if (mapPoll.isPollActive()) {
                    mapPoll.setVoteNo(mapPoll.getVoteNo() + 1);
                    mapPoll.getVoters().add(player.getName());
                    player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapPoll_vote_registered")));
                } else {
                    player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("MapPoll_not_active")));
                }
                return;
            }

            // Block other commands unless allowed or the player has permission
            boolean blockCmds = plugin.getConfig().getBoolean("Settings.BlockCommands", true);
            boolean hasPerms = player.hasPermission("knc.admin") || player.hasPermission("knc.commands");
            if (blockCmds && !hasPerms) {
                // The plugin's own commands always pass when commands are blocked.
                if (cmd.startsWith("/knockioffa") || cmd.startsWith("/knc")) return;
                
                
                for (String str : plugin.getConfig().getStringList("Allowed-Cmds")) {
                    // Only the first word of each entry is used. It matches the whole command name,
                    // with or without a leading slash. For example, the entry "spawn here" allows
                    // "/spawn" but not "/spawnpoint" or "/setspawn".
                    str = (str.split(" ")[0]).trim().toLowerCase();
                    if (cmd.equals("/" + str) || cmd.equals(str)) return;
                }

                // Players with knc.admin or knc.commands never reach this point.
                event.setCancelled(true);
                player.sendMessage(Main.getPrefix() + Utils.color(plugin.getLang().getString("Command_in_game")));
            }
        }
        
        
    }
}
