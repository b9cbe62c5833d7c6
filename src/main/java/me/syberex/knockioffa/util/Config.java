package me.syberex.knockioffa.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A yml file in the plug-in's data folder, first saved from the jar's resource of the same name.
 */
public class Config extends YamlConfiguration {

    private final File file;

    public Config(JavaPlugin plugin, String fileName) {
        file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            try (InputStream resource = plugin.getResource(fileName)) {
                if (resource != null) {
                    plugin.saveResource(fileName, false);
                } else {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        reload();
    }

    public void save() {
        try {
            save(file);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops what is held in memory and reads the file again.
     */
    public void reload() {
        for (String key : getKeys(false)) {
            set(key, null);
        }
        try {
            load(file);
        } catch (IOException | InvalidConfigurationException ex) {
            ex.printStackTrace();
        }
    }
}
