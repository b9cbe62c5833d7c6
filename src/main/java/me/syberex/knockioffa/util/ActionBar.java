/*
 * Sends legacy colour-coded text to a player's action bar through the Spigot chat API, which first
 * turns the text into components.
 */
package me.syberex.knockioffa.util;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class ActionBar {

    public static void sendActionbar(Player player, String text) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
    }
}
