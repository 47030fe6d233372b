// Stand-in for the Bukkit API (1.12 era): only the members PririNex calls. See stubs/ in the README.
// Values live in nested maps: a dotted path such as level_5.Item1 is a key inside a section.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
    protected Map<String, Object> values = new LinkedHashMap<>();
    protected final Map<String, Object> defaults = new LinkedHashMap<>();

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = values;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        // Null is stored as a value, where Bukkit removes the key.
        section.put(keys[keys.length - 1], value);
    }

    /**
     * Missing paths give null here without consulting addDefault values, which Bukkit would
     * return.
     */
    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
