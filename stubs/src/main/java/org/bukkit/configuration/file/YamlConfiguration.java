// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setWidth(4096);
        return map.isEmpty() ? "" : new Yaml(options).dump(plain(this));
    }

    // Nested yaml maps become sections.
    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            input = new Yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (input != null && !(input instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
        map.clear();
        if (input != null) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) input).entrySet()) set(String.valueOf(entry.getKey()), entry.getValue());
        }
    }

    // Empty when the file is missing or cannot be read (the error is printed).
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
        } catch (IOException | InvalidConfigurationException ex) {
            // Bukkit logs this failure through the server logger at SEVERE level; this stub prints
            // it to standard error instead.
            System.err.println("Cannot load " + file + ": " + ex);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException ex) {
            System.err.println("Cannot load configuration from stream: " + ex);
        }
        return config;
    }

    private static Object plain(Object value) {
        if (!(value instanceof ConfigurationSection)) return value;
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : ((ConfigurationSection) value).getValues(false).entrySet()) {
            result.put(entry.getKey(), plain(entry.getValue()));
        }
        return result;
    }
}
