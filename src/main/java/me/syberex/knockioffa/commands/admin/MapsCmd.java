/*
 * Lists the names of every map saved in the config, for any sender, players and console alike. A
 * missing "GameMaps" section means no maps, which DeleteMapCmd relies on when it removes the
 * section after its last map.
 */
package me.syberex.knockioffa.commands.admin;

import java.util.Set;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.BaseCommand;

import org.bukkit.command.CommandSender;

public class MapsCmd implements BaseCommand {

    private final Main plugin = Main.getInstance();

    @Override
    public void onCommand(CommandSender sender, String[] args) {

        if (!plugin.getConfig().contains("GameMaps")) {
            sender.sendMessage(Main.getPrefix() + Utils.color("&4No maps created!"));
            return;
        }


        // getKeys(false) returns only the direct children, which are the map names, and not the
        // fields stored under each map.
        Set<String> keys = plugin.getConfig().getConfigurationSection("GameMaps").getKeys(false);

        sender.sendMessage(Main.getPrefix() + Utils.color("&aMap List: &f" + String.join(", ", keys)));


    }

    @Override
    public String help() {
        return "&6 /knc maps";
    }

    @Override
    public String getPermission() {
        return "knc.admin";
    }
}
