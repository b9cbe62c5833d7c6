/*
 * Builds each in-game player's sidebar from the language file's title and line templates, filling
 * per-player tokens from the database cache and the current map task. The constructor reads the
 * templates and the scoreboard setting once, then starts an asynchronous timer that refreshes
 * every player of a set-up game each second. create attaches a BoardHelper board and fills it,
 * update rewrites it, and remove clears it. The enabled flag gates every path except remove.
 */
package me.syberex.knockioffa.game;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.managers.elo.Rank;
import me.syberex.knockioffa.managers.elo.RankManager;
import me.syberex.knockioffa.util.BoardHelper;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class GameBoardTask extends BukkitRunnable {

    private final Main plugin;
    private final List<String> scores;
    private final String title;
    private boolean enabled;

    public GameBoardTask(Main plugin) {
        this.plugin = plugin;
        scores = plugin.getLang().getStringList("Board.Lines");
        title = plugin.getLang().getString("Board.Title");
        // Defaults to true when the setting is absent.
        enabled = plugin.getConfig().getBoolean("Settings.InGame_Scoreboard", true);
        if (enabled) {
            // Scheduling happens only here: first run without delay, then every 20 ticks (one
            // second), off the main thread. Setting enabled to true later does not start a timer.
            runTaskTimerAsynchronously(Main.getInstance(), 0, 20);
        }
    }

    @Override
    public void run() {
        if (plugin.getGame() == null || !plugin.getGame().isSetup()) return;
        if (enabled) {
            for (Player all : plugin.getGame().getPlayers()) {
                update(all);
            }
        }
    }

    public void create(Player p) {
        if (!enabled) return;
        BoardHelper.create(p);
        update(p);
    }

    public void update(Player player) {
        if (!enabled || player == null) return;
        if (!player.isOnline()) return;
        // Players without a board from create are skipped.
        BoardHelper helper = BoardHelper.get(player);
        if (helper == null) return;
        // An empty template list leaves the board untouched, title included.
        if (!scores.isEmpty()) {
            Cache cache = plugin.getDB().getCache(player);
            List<String> lines = new ArrayList<>();

            for (String s : scores) {
                s = s.replace("<timer>", plugin.getGame().getMapTask().getTime());
                s = s.replace("<map>", plugin.getGame().getMapTask().getMapName());
                s = s.replace("<player>", player.getName());
                s = s.replace("<playing>", Integer.toString(plugin.getGame().getPlayers().size()));
                // For example, the template "&7Kills: <kills>" with 12 kills becomes "&7Kills: 12"
                // before coloring.
                s = s.replace("<kills>", Integer.toString(cache.getKills()));
                s = s.replace("<deaths>", Integer.toString(cache.getDeaths()));
                s = s.replace("<kdr>", cache.getKDR());
                s = s.replace("<streak>", Integer.toString(cache.getTempKills()));
                s = s.replace("<maxstreak>", Integer.toString(cache.getMaxStreak()));
                s = s.replace("<trail>", cache.getTrail());
                s = s.replace("<block>", cache.getBlock());
                s = s.replace("<killeffect>", cache.getKillEffect());
                s = s.replace("<killsound>", Integer.toString(cache.getKillSound()));

                // <elorank> shows the rank's tag when RankManager knows the stored name, and the
                // raw stored name otherwise.
                Rank rank = RankManager.getInstance().getByName(cache.getEloRank());
                if (rank != null) {
                    s = s.replace("<elorank>", rank.getRankTag());
                } else {
                    s = s.replace("<elorank>", cache.getEloRank());
                }
                s = s.replace("<elo>", Integer.toString(cache.getElo()));
                s = s.replace("<kit_deployed>", cache.isKitDeployed() ? "&a✔" : "&c✖");

                // PlaceholderAPI runs after the built-in tokens, so those are filled first.
                // Coloring runs last, so & codes from either source are translated.
                if (Main.getInstance().papi) {
                    s = PlaceholderAPI.setPlaceholders(player, s);
                }
                lines.add(Utils.color(s));
            }
            helper.setTitle(Utils.color(title));
            helper.setSlotsFromList(lines);
        }
    }

    public void remove(Player p) {
        BoardHelper helper = BoardHelper.get(p);
        if (helper != null) helper.clearBoard();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
