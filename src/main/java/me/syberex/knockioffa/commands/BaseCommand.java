package me.syberex.knockioffa.commands;

import org.bukkit.command.CommandSender;

/**
 * A sub-command of /knc.
 */
public interface BaseCommand {

    void onCommand(CommandSender sender, String[] args);

    String help();

    /**
     * The permission the sender needs, or null when everyone may use it.
     */
    String getPermission();
}
