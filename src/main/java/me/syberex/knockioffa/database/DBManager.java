package me.syberex.knockioffa.database;

import java.io.File;
import java.sql.SQLException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;

import org.bukkit.entity.Player;

/**
 * The SQLite file data.db in the data folder, and the caches of the players.
 */
public class DBManager {

    @Getter
    private Database data;

    // Read by the scoreboard task off the main thread too.
    private final Map<UUID, Cache> caches = new ConcurrentHashMap<>();

    public DBManager(Main plugin) {
        try {
            Class.forName("org.sqlite.JDBC");
            data = new Database("jdbc:sqlite:" + new File(plugin.getDataFolder(), "data.db").getAbsolutePath());
            data.executeUpdate("CREATE TABLE IF NOT EXISTS KBFFA_data (uuid TEXT PRIMARY KEY, kills INTEGER, deaths INTEGER, streak INTEGER, "
                    + "kit TEXT, block TEXT, trail TEXT, killeffect TEXT, sound INTEGER, elo INTEGER, eloRank TEXT);");
        } catch (ClassNotFoundException | SQLException ex) {
            Utils.log("&cCould not open the database: &f" + ex);
        }
    }

    /**
     * The first call for a player creates the cache, which loads itself from the database.
     */
    public Cache getCache(Player player) {
        return caches.computeIfAbsent(player.getUniqueId(), uuid -> new Cache(player));
    }

    public void saveCache(Cache cache) {
        // An unloaded cache still holds the defaults, which would overwrite the stored stats.
        if (!cache.isLoaded()) return;
        try {
            data.executeUpdate("UPDATE KBFFA_data SET kills = ?, deaths = ?, streak = ?, kit = ?, block = ?, trail = ?, killeffect = ?, sound = ?, elo = ?, eloRank = ? WHERE uuid = ?;",
                    cache.getKills(), cache.getDeaths(), cache.getMaxStreak(), cache.getKit(), cache.getBlock(), cache.getTrail(),
                    cache.getKillEffect(), cache.getKillSound(), cache.getElo(), cache.getEloRank(), cache.getUUID().toString());
        } catch (SQLException ex) {
            Utils.log("&cError while saving in the database: &r" + ex.getMessage() + " &4User: &f" + cache.getPlayer().getName());
        }
    }

    public void removeCache(Player player) {
        caches.remove(player.getUniqueId());
    }

    public void saveAll() {
        caches.values().forEach(this::saveCache);
    }

    public void close() {
        if (data != null) data.close();
    }
}
