// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {

    private CommandExecutor executor;

    // Public here (protected in the real API) so JavaPlugin can build the commands of plugin.yml.
    public PluginCommand(String name, Plugin owner) {
        super(name);
    }

    // Runs the executor; false when there is none or it returns false.
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
