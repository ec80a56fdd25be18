// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> root;

    public FileConfiguration(String yaml) { root = new Yaml().load(yaml); }
    public String saveToString() { return new Yaml().dumpAsMap(root); }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> map = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<>());
        }
        // A null value is stored as a key holding null here, whereas Bukkit's set removes the key.
        map.put(keys[keys.length - 1], value);
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
        return value;
    }

    public boolean contains(String path) { return get(path) != null; }
    public String getString(String path) { return getString(path, null); }
    public String getString(String path, String def) { return Objects.toString(get(path), def); }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
}
