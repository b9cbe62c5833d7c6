/*
 * Lists the names of every NPC saved under "GameNPCs" in the config, for any sender. Only the
 * config is read, so the list does not show whether each NPC is spawned in the world.
 */
package me.syberex.knockioffa.commands.admin;

import java.util.Set;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.BaseCommand;

import org.bukkit.command.CommandSender;

public class NpcsCmd implements BaseCommand {
    private final Main plugin = Main.getInstance();

    @Override
    public void onCommand(CommandSender sender, String[] args) {

        if (!plugin.getConfig().contains("GameNPCs")) {
            sender.sendMessage(Main.getPrefix() + Utils.color("&4No npcs placed!"));
            return;
        }


        // getKeys(false) returns only the top-level NPC names, and they are joined with commas
        // into one message.
        Set<String> keys = plugin.getConfig().getConfigurationSection("GameNPCs").getKeys(false);

        sender.sendMessage(Main.getPrefix() + Utils.color("&bNPCs: &7" + String.join(", ", keys)));


    }

    @Override
    public String help() {
        return "&6 /knc npcs";
    }

    @Override
    public String getPermission() {
        return "knc.admin";
    }
}
