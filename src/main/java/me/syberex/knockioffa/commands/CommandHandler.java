/*
 * Dispatches the plugin command. The first argument picks a sub-command from a map filled in the
 * constructor, and permission checks are done here before the sub-command runs. A missing or
 * unknown first argument lists only the commands the sender may use. The chosen sub-command
 * receives the arguments without its own name.
 */
package me.syberex.knockioffa.commands;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import me.syberex.knockioffa.Main;
import me.syberex.knockioffa.Utils;
import me.syberex.knockioffa.commands.admin.CreateMapCmd;
import me.syberex.knockioffa.commands.admin.DeleteMapCmd;
import me.syberex.knockioffa.commands.admin.ForceMapCmd;
import me.syberex.knockioffa.commands.admin.MapToolCmd;
import me.syberex.knockioffa.commands.admin.MapsCmd;
import me.syberex.knockioffa.commands.admin.NpcsCmd;
import me.syberex.knockioffa.commands.admin.ReloadCmd;
import me.syberex.knockioffa.commands.admin.RemoveNpcCmd;
import me.syberex.knockioffa.commands.admin.SetLeaveCmd;
import me.syberex.knockioffa.commands.admin.SetLobbyCmd;
import me.syberex.knockioffa.commands.admin.SetNpcCmd;
import me.syberex.knockioffa.commands.user.ChangeMapCmd;
import me.syberex.knockioffa.commands.user.JoinCmd;
import me.syberex.knockioffa.commands.user.LeaveCmd;
import me.syberex.knockioffa.commands.user.SettingsCmd;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /knockioffa (/knc): the first argument picks the sub-command, which gets the rest.
 */
public class CommandHandler implements CommandExecutor {

    // Kept in this order for the help list.
    private final Map<String, BaseCommand> commands = new LinkedHashMap<>();

    /**
     * All keys are lowercase, because lookups lowercase what the player typed; "/knc JOIN"
     * therefore finds "join".
     */
    public CommandHandler() {
        commands.put("join", new JoinCmd());
        commands.put("leave", new LeaveCmd());
        commands.put("settings", new SettingsCmd());
        commands.put("skipmap", new ChangeMapCmd());
        commands.put("maptool", new MapToolCmd());
        commands.put("createmap", new CreateMapCmd());
        commands.put("deletemap", new DeleteMapCmd());
        commands.put("maps", new MapsCmd());
        commands.put("forcemap", new ForceMapCmd());
        commands.put("setlobby", new SetLobbyCmd());
        commands.put("setleave", new SetLeaveCmd());
        commands.put("setnpc", new SetNpcCmd());
        commands.put("removenpc", new RemoveNpcCmd());
        commands.put("npcs", new NpcsCmd());
        commands.put("reload", new ReloadCmd());
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments, cmd stays null and the help list is shown, the same as for an unknown
        // name.
        BaseCommand cmd = args.length == 0 ? null : commands.get(args[0].toLowerCase());
        if (cmd == null) {
            sender.sendMessage(Main.getPrefix() + Utils.color("&bCommands:"));
            for (BaseCommand c : commands.values()) {
                // Commands the sender lacks permission for are left out of the help list.
                if (mayUse(sender, c)) sender.sendMessage(Utils.color(c.help()));
            }
            return true;
        }

        if (!mayUse(sender, cmd)) {
            sender.sendMessage(Main.getPrefix() + Utils.color(Main.getInstance().getLang().getString("No_perm")));
            return true;
        }
        // The sub-command's name is removed: "/knc createmap arena" passes only ["arena"].
        cmd.onCommand(sender, Arrays.copyOfRange(args, 1, args.length));
        return true;
    }

    private boolean mayUse(CommandSender sender, BaseCommand cmd) {
        // A null permission lets every sender use the command, console included.
        return cmd.getPermission() == null || sender.hasPermission(cmd.getPermission());
    }
}
