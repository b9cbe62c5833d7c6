// Stand-in server: a plain implementation of the Bukkit Server that keeps the state the console and tests drive.
package stubserver;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class StubServer implements Server {

    final PrintStream out;
    final StubWorld world = new StubWorld(this);
    final StubPluginManager pluginManager = new StubPluginManager(this);
    final StubScheduler scheduler = new StubScheduler(this);
    final StubScoreboard mainScoreboard = new StubScoreboard();
    final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            print("[console] " + plain(message));
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };
    // Every player record, online or not, by lower-case name.
    final Map<String, StubPlayer> players = new LinkedHashMap<>();
    final Map<Plugin, Set<String>> channels = new HashMap<>();
    private final Messenger messenger = (plugin, channel) -> channels.computeIfAbsent(plugin, p -> new HashSet<>()).add(channel);
    private final ScoreboardManager scoreboards = new ScoreboardManager() {
        public Scoreboard getMainScoreboard() {
            return mainScoreboard;
        }

        public Scoreboard getNewScoreboard() {
            return new StubScoreboard();
        }
    };

    public StubServer(PrintStream out) {
        this.out = out;
    }

    void print(String line) {
        out.println(line);
    }

    static String plain(String text) {
        return text == null ? "" : text.replaceAll("(?i)\u00A7[0-9a-fk-orx]", "");
    }

    // One line for an exception: its text and the first frame outside the JDK.
    static String describe(Throwable ex) {
        for (StackTraceElement el : ex.getStackTrace()) {
            if (!el.getClassName().matches("(java|javax|jdk|sun)\\..*")) return ex + " at " + el;
        }
        return ex.toString();
    }

    public StubWorld getWorld() {
        return world;
    }

    public StubScheduler getScheduler() {
        return scheduler;
    }

    public StubPluginManager getPluginManager() {
        return pluginManager;
    }

    public StubPlayer player(String name) {
        return players.get(name.toLowerCase());
    }

    public String getVersion() {
        return "git-StandIn (MC: 1.16.5)";
    }

    public String getBukkitVersion() {
        return "1.16.5-R0.1-SNAPSHOT";
    }

    public Collection<? extends Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (StubPlayer p : players.values()) if (p.isOnline()) online.add(p);
        return online;
    }

    public Player getPlayer(UUID id) {
        for (StubPlayer p : players.values()) if (p.isOnline() && p.getUniqueId().equals(id)) return p;
        return null;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    // Commands from plugin.yml of the enabled plugins, by name or alias; else "Unknown command", as a server does.
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Only plugin commands are searched: built-in server commands and namespaced forms such as
        // plugin:command give the unknown-command reply here.
        String[] parts = commandLine.trim().split(" +");
        for (Plugin plugin : pluginManager.plugins) {
            PluginCommand command = plugin.isEnabled() ? ((JavaPlugin) plugin).getCommand(parts[0]) : null;
            if (command == null) continue;
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /**
     * The holder is ignored and the size is not checked, whereas on a server the inventory reports
     * the holder, and a size that is not a multiple of 9 between 9 and 54 is rejected.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StubInventory(size, title);
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboards;
    }
}
