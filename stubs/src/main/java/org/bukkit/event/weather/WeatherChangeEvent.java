// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.event.weather;

import org.bukkit.World;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class WeatherChangeEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private final boolean to;
    private boolean cancel;

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    /**
     * world is dropped here; Bukkit keeps it and returns it from getWorld.
     */
    public WeatherChangeEvent(World world, boolean to) {
        this.to = to;
    }

    public boolean toWeatherState() {
        return to;
    }
}
