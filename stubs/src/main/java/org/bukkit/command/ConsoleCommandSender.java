// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
