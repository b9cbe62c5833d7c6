/*
 * Holds one player's stats and cosmetic choices in memory, starting from defaults, and fills them
 * from the KBFFA_data row for the player's UUID on an async task that the constructor starts. If
 * no row exists, the current defaults are inserted as a new row. When the read or insert finishes,
 * loaded becomes true and a CacheLoadEvent fires on the main thread; on an SQL error the player is
 * kicked instead. Callers should check isLoaded or wait for the event before trusting the values.
 */
package me.syberex.knockioffa.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.api.CacheLoadEvent;
import me.syberex.knockioffa.managers.elo.RankManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Cache {

    /**
     * The pattern shows at most two decimals and drops trailing zeros, so 2.0 prints as "2" and
     * 2.333 as "2.33".
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");

    @Setter
    @Getter
    private int kills = 0, deaths = 0, maxStreak = 0, tempKills = 0;

    @Setter
    @Getter
    private String kit = "default", block = "default", trail = "Default", killEffect = "Default";

    @Setter
    @Getter
    private int killSound = 0;

    /**
     * The default elo is read from RankManager when the cache is built; it is what a new row gets,
     * and a stored row overwrites it.
     */
    @Setter
    @Getter
    private int elo = RankManager.getInstance().getDefaultElo();

    @Setter
    @Getter
    private String eloRank = "default";

    @Setter
    @Getter
    private boolean kitDeployed = false;

    @Getter
    private final Player player;

    /**
     * This field has no setter and is set only by the async loader.
     */
    @Getter
    private boolean loaded = false;

    public Cache(Player player) {
        this.player = player;
        loadAsync();
    }

    private void loadAsync() {
        Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
            try {
                // This runs on an async thread, so the fields are written off the main thread
                // while other code may already read the defaults.
                ResultSet rs = Main.getInstance().getDB().getData().executeQuery("SELECT * FROM KBFFA_data WHERE uuid = ?;", getUUID().toString());
                if (rs.next()) {
                    kills = rs.getInt("kills");
                    deaths = rs.getInt("deaths");
                    maxStreak = rs.getInt("streak");
                    kit = rs.getString("kit");
                    block = rs.getString("block");
                    trail = rs.getString("trail");
                    killEffect = rs.getString("killeffect");
                    killSound = rs.getInt("sound");
                    elo = rs.getInt("elo");
                    eloRank = rs.getString("eloRank");
                } else {
                    // A first-time player gets a row made from the field initialisers, so later
                    // loads read back those same defaults.
                    Main.getInstance().getDB().getData().executeUpdate(
                            "INSERT INTO KBFFA_data (uuid, kills, deaths, streak, kit, block, trail, killeffect, sound, elo, eloRank) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);",
                            getUUID().toString(), kills, deaths, maxStreak, kit, block, trail, killEffect, killSound, elo, eloRank);
                }
                loaded = true;
                // The event is handed back to the main thread with runTask instead of being called
                // from the async thread.
                Bukkit.getScheduler().runTask(Main.getInstance(), () -> Bukkit.getPluginManager().callEvent(new CacheLoadEvent(this, player)));
            } catch (SQLException ex) {
                // The kick is scheduled on the main thread, while the log line is written straight
                // from the async thread.
                Bukkit.getScheduler().runTask(Main.getInstance(), () -> player.kickPlayer(Utils.color("&cFailed to load data in KNC")));
                Utils.log("&cError while inserting in the database: &r" + ex.getMessage() + " &4User: &f" + player.getName());
            }
        });
    }

    public String getKDR() {
        // Returns "0,0" when either count is zero, so 5 kills and 0 deaths also gives "0,0";
        // otherwise 7 kills and 3 deaths gives 2.333…, formatted as "2.33" and shown as "2,33".
        if (kills == 0 || deaths == 0) return "0,0";
        else {
            double result = (double) kills / deaths;
            return DECIMAL_FORMAT.format(result).replace(".", ",");
        }
    }

    public UUID getUUID() {
        return player.getUniqueId();
    }

    /**
     * The respawn is delayed 5 ticks rather than run straight away from the calling code.
     */
    public void respawn() {
        new BukkitRunnable() {
            @Override
            public void run() {
                player.spigot().respawn();
            }
        }.runTaskLater(Main.getInstance(), 5);
    }
}
