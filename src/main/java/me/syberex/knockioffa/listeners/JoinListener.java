package me.syberex.knockioffa.listeners;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.managers.NpcManager;

import net.jitse.npclib.api.NPC;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * On join the player's cache loads, the NPCs are shown and, in BungeeCord or AutoJoin mode, the
 * player joins the game; on quit the player leaves the game and the cache is saved.
 */
public class JoinListener implements Listener {

    private final Main plugin;

    public JoinListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        plugin.getDB().getCache(player);

        for (NPC npc : NpcManager.getInstance().getNpcs().values()) {
            if (!npc.isShown(player)) npc.show(player);
        }

        Game game = plugin.getGame();
        if (game.isBungeeCord() || game.isAutoJoin()) game.joinGame(player);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        Game game = plugin.getGame();
        // quit = true: a player who is gone is not sent to another server.
        if (game.contains(player)) game.leaveGame(player, true);
        game.rmLeaving(player);

        plugin.getDB().saveCache(plugin.getDB().getCache(player));
        plugin.getDB().removeCache(player);
    }
}
