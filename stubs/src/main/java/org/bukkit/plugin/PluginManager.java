// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

    Plugin getPlugin(String name);

    void callEvent(Event event);

    // ParticleLib calls it with a null plugin.
    void registerEvents(Listener listener, Plugin plugin);
}
