// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.event;

import org.bukkit.Bukkit;

import stubserver.StubPluginManager;

// Each event class keeps one, as in the real API; the stand-in server keeps the handlers itself.
public class HandlerList {

    public static void unregisterAll(Listener listener) {
        ((StubPluginManager) Bukkit.getPluginManager()).unregister(listener);
    }
}
