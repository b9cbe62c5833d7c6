/*
 * Base class for timed game events. Each instance registers itself as a Bukkit listener when it is
 * built, so a subclass can handle server events directly. It carries a display name, a delay in
 * seconds and a duration, and the manager counts timer down from delay, calls playEvent at zero
 * and later endEvent.
 */
package me.syberex.knockioffa.managers.events;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.game.Game;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public abstract class Event implements Listener {

    /**
     * Seconds left before the event starts; the manager sets it to -1 while the event runs.
     */
    private int timer;
    private final int delay;
    private final int duration;
    private final String displayName;

    public Event(String displayName, int delay, int duration) {
        this.displayName = displayName;
        this.delay = delay;
        this.duration = duration;
        this.timer = delay;

        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
    }

    /**
     * Without a duration the value is -1.
     */
    public Event(String displayName, int delay) {
        this(displayName, delay, -1);
    }

    protected abstract void playEvent();

    public abstract void endEvent();

    public Game getGame() {
        return Main.getInstance().getGame();
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public int getDelay() {
        return this.delay;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getTimer() {
        return this.timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }
}
