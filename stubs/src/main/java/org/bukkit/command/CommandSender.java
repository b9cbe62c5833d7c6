// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    // Declared by Permissible in the real API.
    boolean hasPermission(String name);
}
