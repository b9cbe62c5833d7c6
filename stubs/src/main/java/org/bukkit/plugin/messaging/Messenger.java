// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public interface Messenger {

    void registerOutgoingPluginChannel(Plugin plugin, String channel);
}
