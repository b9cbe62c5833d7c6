/*
 * Sub-command open to everyone that makes a player join the game; senders that are not players are
 * ignored without a message.
 */
package me.syberex.knockioffa.commands.user;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.commands.BaseCommand;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class JoinCmd implements BaseCommand {

    /**
     * Read when the command is constructed; CommandHandler is built in onEnable, after the
     * instance has been set.
     */
    private final Main plugin = Main.getInstance();

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (sender instanceof Player) plugin.getGame().joinGame((Player) sender);
    }

    @Override
    public String help() {
        return "&e /knc join";
    }

    @Override
    public String getPermission() {
        return null;
    }
}
