/*
 * Admin sub-command that gives a player a copy of SetupListener's wand, used to mark the two
 * corners of a new map, and tells them which click sets which corner.
 */
package me.syberex.knockioffa.commands.admin;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.BaseCommand;
import me.syberex.knockioffa.listeners.SetupListener;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Gives the tool that marks the two corners of a new map's pvp area.
 */
public class MapToolCmd implements BaseCommand {

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // A console sender gets neither an item nor a message.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // Each player gets a clone, so changes to a given stack never reach the shared
            // WAND_TOOL.
            player.getInventory().addItem(SetupListener.WAND_TOOL.clone());
            player.sendMessage(Main.getPrefix() + Utils.color("&bMap tool: &7right-click a block for position 1, left-click for position 2."));
        }
    }

    @Override
    public String help() {
        return "&6 /knc maptool";
    }

    @Override
    public String getPermission() {
        return "knc.admin";
    }
}
