// Stand-in for the Bukkit API (org.bukkit): only what this project calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Paths are dotted ("a.b.c"); each level is a MemorySection. Maps and sections that are set are
// copied in as new sections.
public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();

    protected MemorySection() {
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection) {
                for (String key : ((MemorySection) entry.getValue()).getKeys(true)) keys.add(entry.getKey() + "." + key);
            }
        }
        return keys;
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String key : getKeys(deep)) values.put(key, get(key));
        return values;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public boolean isSet(String path) {
        // Same as contains here, since this stub keeps no defaults; in Bukkit, isSet ignores
        // defaults while contains counts them.
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        return get(path, null);
    }

    @Override
    public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        int dot = path.indexOf('.');
        // No default section is consulted: a missing key gives def at once, where Bukkit would
        // first fall back to the root's defaults.
        Object value = map.get(dot < 0 ? path : path.substring(0, dot));
        if (dot < 0) return value == null ? def : value;
        return value instanceof MemorySection ? ((MemorySection) value).get(path.substring(dot + 1), def) : def;
    }

    @Override
    public void set(String path, Object value) {
        // The separator is always '.', while Bukkit takes it from the root's options.
        int dot = path.indexOf('.');
        if (dot >= 0) {
            Object child = map.get(path.substring(0, dot));
            if (!(child instanceof MemorySection)) {
                if (value == null) return;
                child = createSection(path.substring(0, dot));
            }
            ((MemorySection) child).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else if (value instanceof MemorySection || value instanceof Map) {
            Map<?, ?> values = value instanceof MemorySection ? ((MemorySection) value).map : (Map<?, ?>) value;
            ConfigurationSection section = createSection(path);
            for (Map.Entry<?, ?> entry : values.entrySet()) section.set(String.valueOf(entry.getKey()), entry.getValue());
        } else {
            map.put(path, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            MemorySection section = new MemorySection();
            map.put(path, section);
            return section;
        }
        Object child = map.get(path.substring(0, dot));
        if (!(child instanceof MemorySection)) child = createSection(path.substring(0, dot));
        return ((MemorySection) child).createSection(path.substring(dot + 1));
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path, def);
        return value != null ? value.toString() : def;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    // Strings, numbers and booleans of the list, as strings; empty when there is no list.
    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list == null) return result;
        for (Object object : list) {
            // Character elements are skipped here; Bukkit turns them into strings as well.
            if (object instanceof String || object instanceof Number || object instanceof Boolean) result.add(String.valueOf(object));
        }
        return result;
    }
}
