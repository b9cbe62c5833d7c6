// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {

    public InvalidDescriptionException(Throwable cause, String message) {
        super(message, cause);
    }
}
