// Stand-in for PlaceholderAPI (me.clip.placeholderapi): only what this project calls.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    // Knows one placeholder: %player_name%.
    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }
}
