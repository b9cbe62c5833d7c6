// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

// The stand-in server creates the main class with its no-arg constructor, calls init(...) once,
// then onLoad() and setEnabled(true); setEnabled(false) disables it.
public abstract class JavaPlugin implements Plugin {

    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader classLoader;
    private FileConfiguration newConfig;
    private boolean enabled;

    public JavaPlugin() {
    }

    // Called by the server: dataFolder is plugins/NAME, classLoader the one that loaded the plugin.
    // The commands of plugin.yml (with their aliases) become PluginCommands.
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Object aliases = entry.getValue().get("aliases");
            List<String> list = new ArrayList<>();
            if (aliases instanceof List) {
                for (Object alias : (List<?>) aliases) list.add(alias.toString());
            } else if (aliases != null) {
                list.add(aliases.toString());
            }
            PluginCommand command = new PluginCommand(entry.getKey(), this);
            command.setAliases(list);
            commands.put(entry.getKey().toLowerCase(), command);
        }
    }

    // By name or alias, ignoring case; null when plugin.yml does not declare it.
    public PluginCommand getCommand(String name) {
        PluginCommand command = commands.get(name.toLowerCase());
        if (command != null) return command;
        for (PluginCommand c : commands.values()) {
            for (String alias : c.getAliases()) {
                if (alias.equalsIgnoreCase(name)) return c;
            }
        }
        return null;
    }

    public InputStream getResource(String filename) {
        return classLoader.getResourceAsStream(filename);
    }

    // Copies the jar's resource into the data folder; an existing file is kept unless replace.
    public void saveResource(String resourcePath, boolean replace) {
        InputStream in = getResource(resourcePath);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        File outFile = new File(dataFolder, resourcePath);
        outFile.getParentFile().mkdirs();
        try (InputStream input = in) {
            if (replace) outFile.delete();
            if (!outFile.exists()) Files.copy(input, outFile.toPath());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // config.yml of the data folder, read on first use.
    public FileConfiguration getConfig() {
        if (newConfig == null) newConfig = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        return newConfig;
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    // Public here (protected in the real API) so the stand-in server can call it.
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final Server getServer() {
        return server;
    }

    @Override
    public final String getName() {
        return description.getName();
    }
}
