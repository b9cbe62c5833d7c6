/*
 * Bukkit plugin entry point. onEnable first sets the static instance, then loads config.yml and
 * lang.yml, records whether PlaceholderAPI is present and whether the server is newer than 1.8,
 * and opens the database. It then loads the manager registries, builds and sets up the Game, loads
 * events and NPCs, and registers the listeners, the command executor and the BungeeCord channel.
 * onDisable undoes the world changes: it removes every player from the game, turns placed blocks
 * and plates to air, saves all caches, destroys the NPCs and closes the database.
 */
package me.syberex.knockioffa;

import java.util.ArrayList;

import lombok.Getter;

import me.syberex.knockioffa.commands.CommandHandler;
import me.syberex.knockioffa.database.DBManager;
import me.syberex.knockioffa.game.Game;
import me.syberex.knockioffa.game.GameBlock;
import me.syberex.knockioffa.listeners.AnimatorListener;
import me.syberex.knockioffa.listeners.ChatListener;
import me.syberex.knockioffa.listeners.DamageListener;
import me.syberex.knockioffa.listeners.DeathListener;
import me.syberex.knockioffa.listeners.InteractListener;
import me.syberex.knockioffa.listeners.JoinListener;
import me.syberex.knockioffa.listeners.KillEffectsListener;
import me.syberex.knockioffa.listeners.MoveListener;
import me.syberex.knockioffa.listeners.NpcListener;
import me.syberex.knockioffa.listeners.ProjectileListener;
import me.syberex.knockioffa.listeners.SetupListener;
import me.syberex.knockioffa.listeners.WorldListener;
import me.syberex.knockioffa.managers.CooldownManager;
import me.syberex.knockioffa.managers.DancesManager;
import me.syberex.knockioffa.managers.NpcManager;
import me.syberex.knockioffa.managers.blockanimations.BlockManager;
import me.syberex.knockioffa.managers.elo.RankManager;
import me.syberex.knockioffa.managers.events.EventManager;
import me.syberex.knockioffa.managers.killeffects.KillEffectManager;
import me.syberex.knockioffa.managers.killsounds.KillSoundManager;
import me.syberex.knockioffa.managers.trails.TrailManager;
import me.syberex.knockioffa.util.Config;
import me.syberex.knockioffa.util.ConfigUpdater;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Stays null until onEnable runs; the managers, commands and listeners built afterwards reach
     * the plugin through getInstance().
     */
    @Getter
    private static Main instance;

    /**
     * Both are loaded before any manager, because the managers read their settings and texts from
     * them.
     */
    private Config config, lang;

    @Getter
    private Game game;

    private DBManager db;

    /**
     * Each flag is computed once in onEnable; a PlaceholderAPI loaded later is not detected.
     */
    public boolean papi, isSupported;

    @Override
    public void onEnable() {
        // This has to run first, because the singletons and commands created below call
        // Main.getInstance() while they are being built.
        instance = this;
        config = loadFile("config.yml");
        lang = loadFile("lang.yml");
        papi = getServer().getPluginManager().getPlugin("PlaceholderAPI") != null;
        // Armor-stand animations need a 1.9+ server.
        isSupported = !Bukkit.getBukkitVersion().startsWith("1.8");

        // If SQLite fails to open, DBManager only logs the error, so enabling goes on without an
        // open database.
        db = new DBManager(this);
        // Ranks first: a new Cache reads the default elo.
        RankManager.getInstance().loadRanks();
        BlockManager.getInstance().loadBlocks();
        TrailManager.getInstance().loadTrails();
        KillEffectManager.getInstance().loadKillEffects();
        KillSoundManager.getInstance().loadKillSounds();
        DancesManager.getInstance().load();

        // The Game is built only after every registry above has loaded, and events and NPCs are
        // loaded only after game.setup().
        game = new Game(this);
        game.setup();
        EventManager.getInstance().loadEvents();
        NpcManager.getInstance().loadNPCs();

        // Listeners are registered after the game exists, because handlers such as JoinListener
        // call getGame() without a null check.
        for (Listener listener : new Listener[]{new AnimatorListener(this), new ChatListener(this), new DamageListener(this),
                new DeathListener(this), new InteractListener(this), new KillEffectsListener(this), new MoveListener(this),
                new NpcListener(this), new ProjectileListener(this), new SetupListener(this), new WorldListener(this), new JoinListener(this)}) {
            getServer().getPluginManager().registerEvents(listener, this);
        }
        // A single CommandHandler serves every sub-command and picks one by the first argument.
        getCommand("knockioffa").setExecutor(new CommandHandler());
        // Utils.connect sends its "Connect" messages on this channel, so the channel must be
        // registered before any player is moved.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
    }

    @Override
    public void onDisable() {
        // Nothing to undo when the start failed before the game existed.
        if (game == null) return;
        // A copy, since leaving removes from the list; quit = true so nobody is reconnected.
        for (Player player : new ArrayList<>(game.getPlayers())) {
            game.leaveGame(player, true);
        }
        // Blocks that are still animating would otherwise stay in the world after shutdown.
        for (GameBlock block : game.getBlocks()) {
            block.getLoc().getBlock().setType(Material.AIR);
        }
        // The pressure plates tracked by CooldownManager are removed in the same way.
        for (Location plate : CooldownManager.getInstance().allPlates()) {
            plate.getBlock().setType(Material.AIR);
        }
        // Saving has to come before close(), because saveCache writes through the open connection;
        // caches that never loaded are skipped.
        db.saveAll();
        NpcManager.getInstance().destroyAll();
        db.close();
    }

    /**
     * Saves the file from the jar when missing, then adds the jar's new default keys to it.
     */
    private Config loadFile(String name) {
        // getResource reads the file bundled in the jar, which ConfigUpdater compares against the
        // file on disk.
        Config file = new Config(this, name);
        ConfigUpdater updater = new ConfigUpdater(file, getResource(name));
        updater.update();
        updater.close();
        return file;
    }

    /**
     * Reads "Prefix" from the language file and translates its & colour codes; a missing key gives
     * an empty prefix.
     */
    public static String getPrefix() {
        return Utils.color(instance.lang.getString("Prefix", ""));
    }

    /**
     * Returns the plugin's own Config loaded in onEnable instead of Bukkit's default
     * configuration.
     */
    @Override
    public Config getConfig() {
        return config;
    }

    public Config getLang() {
        return lang;
    }

    public DBManager getDB() {
        return db;
    }
}
