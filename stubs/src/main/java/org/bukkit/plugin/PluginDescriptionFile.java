// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

// The parts of plugin.yml the stand-in uses: name, main, version and commands.
public final class PluginDescriptionFile {

    private final String name, main, version;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        try {
            Map<String, Object> map = new Yaml().load(stream);
            // No name character check here, unlike Bukkit.
            name = map.get("name").toString();
            main = map.get("main").toString();
            // A missing version becomes the string null; Bukkit throws InvalidDescriptionException
            // instead.
            version = String.valueOf(map.get("version"));
            if (map.get("commands") instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("commands")).entrySet()) {
                    Map<String, Object> command = entry.getValue() instanceof Map ? (Map<String, Object>) entry.getValue() : new LinkedHashMap<>();
                    commands.put(entry.getKey().toString(), command);
                }
            }
        } catch (RuntimeException ex) {
            throw new InvalidDescriptionException(ex, "Invalid plugin.yml");
        }
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
