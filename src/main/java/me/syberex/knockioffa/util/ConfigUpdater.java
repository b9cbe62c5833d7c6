package me.syberex.knockioffa.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigUpdater {
    private final Config config;
    private final YamlConfiguration yamlConfiguration;
    protected final InputStreamReader in;


    /**
     * @param config is the {@link Config} instance of a file.
     */
    public ConfigUpdater(Config config, InputStream is) {
        this.config = config;
        in = new InputStreamReader(is);
        // The whole stream is parsed here, so close() can run any time after construction.
        this.yamlConfiguration = YamlConfiguration.loadConfiguration(in);
    }

    /**
     * Only keys missing from the config are copied from the defaults. Existing values are kept,
     * and sections are merged recursively.
     */
    public void update() {
        // Loop through the root keys.
        for (String key : yamlConfiguration.getKeys(false)) {
            // Check if the key doesnt exist from the current config.
            if (!config.contains(key)) {
                config.set(key, yamlConfiguration.get(key));
            } else {
                if (yamlConfiguration.isConfigurationSection(key)) { // Check if is section
                    // If the default is a section but the current value is not, the current value
                    // is replaced by an empty section, which is then filled.
                    if (!config.isConfigurationSection(key))
                        config.createSection(key); //Create the section if doesnt exist
                    updateKeys(config.getConfigurationSection(key), yamlConfiguration.getConfigurationSection(key)); //Update that section
                }
            }
        }
        // Saving and then reloading makes the in-memory config match the written file.
        config.save();
        config.reload();
    }

    /**
     * @param section    Is the section being updated
     * @param defSection Is the default section
     */
    protected void updateKeys(ConfigurationSection section, ConfigurationSection defSection) {
        for (String key : defSection.getKeys(false)) {
            if (!section.contains(key)) {
                section.set(key, defSection.get(key));
            } else {
                if (defSection.isConfigurationSection(key)) {
                    if (!section.isConfigurationSection(key)) //Create the section if it isn't one yet
                        section.createSection(key);

                    updateKeys(section.getConfigurationSection(key), defSection.getConfigurationSection(key));
                }
            }
        }
    }

    public void close() {
        try {
            // Closing the reader also closes the stream passed to the constructor.
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
