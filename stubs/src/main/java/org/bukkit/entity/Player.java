// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends HumanEntity {

    boolean isOnline();

    boolean performCommand(String command);

    void kickPlayer(String message);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void sendPluginMessage(Plugin source, String channel, byte[] message);

    void setWalkSpeed(float value);

    void updateInventory();

    void setScoreboard(Scoreboard scoreboard);

    Spigot spigot();

    // The stand-in server returns a subclass that does these for real.
    class Spigot {

        public void respawn() {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
