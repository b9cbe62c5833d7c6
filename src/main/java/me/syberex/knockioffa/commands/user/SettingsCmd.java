/*
 * Opens the shared settings menu for a player who runs the settings command; any other sender gets
 * nothing, and a null permission means no extra permission is required.
 */
package me.syberex.knockioffa.commands.user;

import me.syberex.knockioffa.commands.BaseCommand;
import me.syberex.knockioffa.menus.SettingsMenu;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SettingsCmd implements BaseCommand {

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (sender instanceof Player) SettingsMenu.MENU.openInventory((Player) sender);
    }

    @Override
    public String help() {
        return "&e /knc settings";
    }

    @Override
    public String getPermission() {
        return null;
    }
}
