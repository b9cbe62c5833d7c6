package me.syberex.knockioffa.managers.elo;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.database.Cache;
import me.syberex.knockioffa.util.Config;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Singleton that holds the ranks and the elo won per kill and lost per death.
 */
public class RankManager {
    private static RankManager instance;
    public static RankManager getInstance() {
        if (instance == null) {
            instance = new RankManager();
        }
        return instance;
    }

    private final List<Rank> ranks = new ArrayList<>();

    @Getter
    private int defaultElo;

    private int kill, death;

    private RankManager() {
    }

    public void loadRanks() {
        Config config = Main.getInstance().getConfig();
        ranks.clear();
        defaultElo = config.getInt("Elo.Default", 1000);
        kill = config.getInt("Elo.Kill", 10);
        death = config.getInt("Elo.Death", 5);
        ConfigurationSection section = config.getConfigurationSection("Elo.Ranks");
        if (section != null) {
            for (String name : section.getKeys(false)) {
                ranks.add(new Rank(name, section.getString(name + ".Tag", name), section.getInt(name + ".Min")));
            }
        }
    }

    /**
     * A death without killer: only the victim loses elo.
     */
    public void rank(Cache victim) {
        rank(victim, null);
    }

    public void rank(Cache victim, Cache killer) {
        if (!Main.getInstance().getConfig().getBoolean("Settings.Elo.Enabled", true)) return;
        change(victim, -death);
        if (killer != null) change(killer, kill);
    }

    /**
     * Adds the amount, then gives the highest rank whose minimum the new elo reaches (the rank
     * stays when none is reached).
     */
    private void change(Cache cache, int amount) {
        cache.setElo(cache.getElo() + amount);
        Rank best = null;
        for (Rank rank : ranks) {
            if (cache.getElo() >= rank.getMin() && (best == null || rank.getMin() > best.getMin())) best = rank;
        }
        if (best != null) cache.setEloRank(best.getName());
    }

    /**
     * Ignores case; null for a null or unknown name.
     */
    public Rank getByName(String name) {
        for (Rank rank : ranks) {
            if (rank.getName().equalsIgnoreCase(name)) return rank;
        }
        return null;
    }
}
