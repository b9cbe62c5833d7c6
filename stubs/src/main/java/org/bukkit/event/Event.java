// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.event;

// Every event runs on the server thread here, so isAsync changes nothing.
public abstract class Event {

    public Event() {
    }

    public Event(boolean isAsync) {
    }

    public abstract HandlerList getHandlers();

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
