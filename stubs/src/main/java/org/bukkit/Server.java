// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {

    // The stand-in answers "git-StandIn (MC: 1.16.5)" (must not contain "15").
    String getVersion();

    // The stand-in answers "1.16.5-R0.1-SNAPSHOT" (ParticleLib parses it).
    String getBukkitVersion();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(UUID id);

    World getWorld(String name);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Messenger getMessenger();

    ConsoleCommandSender getConsoleSender();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    Inventory createInventory(InventoryHolder owner, int size, String title);

    ScoreboardManager getScoreboardManager();
}
