/*
 * Sends a colour-coded title and subtitle to a player.
 */
package me.syberex.knockioffa.util;

import me.syberex.knockioffa.Utils;

import org.bukkit.entity.Player;

public class TitleAPI {

    // A null title or subtitle shows as empty.
    public static void sendTitle(Player player, String title, String subtitle) {
        // Timings are in ticks: at 20 ticks a second, half a second fading in, two seconds shown
        // and half a second fading out.
        player.sendTitle(color(title), color(subtitle), 10, 40, 10);
    }

    private static String color(String text) {
        return text == null ? "" : Utils.color(text);
    }
}
