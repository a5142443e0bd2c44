// Stand-in for Paper's API 1.20.4: a configuration kept as nested sections and stored as YAML.
package org.bukkit.configuration.file;

import java.io.FileReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static final String LOCATION = "org.bukkit.Location";
    private final Map<String, Object> map = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new FileReader(file)) {
            Map<?, ?> data = new Yaml().load(reader);
            if (data != null)
                config.fill(data);
        } catch (IOException e) {
            // A missing file is reported here too, while Bukkit's loadConfiguration ignores a
            // missing file silently.
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    private void fill(Map<?, ?> data) {
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map<?, ?> m && LOCATION.equals(m.get("=="))) {
                value = new Location(Bukkit.getWorld((String) m.get("world")), number(m, "x"), number(m, "y"),
                        number(m, "z"), (float) number(m, "yaw"), (float) number(m, "pitch"));
            } else if (value instanceof Map<?, ?> m) {
                YamlConfiguration child = new YamlConfiguration();
                child.fill(m);
                value = child;
            }
            map.put(String.valueOf(entry.getKey()), value);
        }
    }

    private static double number(Map<?, ?> m, String key) {
        return ((Number) m.get(key)).doubleValue();
    }

    private Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof YamlConfiguration section) {
                value = section.toMap();
            } else if (value instanceof Location loc) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("==", LOCATION);
                m.put("world", loc.getWorld().getName());
                m.put("x", loc.getX());
                m.put("y", loc.getY());
                m.put("z", loc.getZ());
                m.put("yaw", (double) loc.getYaw());
                m.put("pitch", (double) loc.getPitch());
                value = m;
            }
            out.put(entry.getKey(), value);
        }
        return out;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toMap());
    }

    /** The section that holds the path's last key, or null; create makes the sections on the way. */
    private YamlConfiguration sectionOf(String path, boolean create) {
        YamlConfiguration section = this;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1 && section != null; i++) {
            Object next = section.map.get(keys[i]);
            if (next == null && create) {
                next = new YamlConfiguration();
                section.map.put(keys[i], next);
            }
            section = next instanceof YamlConfiguration s ? s : null;
        }
        return section;
    }

    private Object get(String path) {
        YamlConfiguration section = sectionOf(path, false);
        return section == null ? null : section.map.get(path.substring(path.lastIndexOf('.') + 1));
    }

    /** Only the keys of this section itself: nothing here asks for a deep listing. */
    @Override
    public Set<String> getKeys(boolean deep) {
        // Bukkit's sections also list nested keys as dotted paths when deep is true; here the flag
        // is ignored.
        return new LinkedHashSet<>(map.keySet());
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public void set(String path, Object value) {
        String key = path.substring(path.lastIndexOf('.') + 1);
        if (value == null) {
            YamlConfiguration section = sectionOf(path, false);
            if (section != null)
                section.map.remove(key);
        } else {
            // When a middle key holds a plain value, sectionOf gives null here and this throws
            // NullPointerException, whereas Bukkit replaces that value with a new section.
            sectionOf(path, true).map.put(key, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        YamlConfiguration section = new YamlConfiguration();
        set(path, section);
        return section;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public String getString(String path, String def) {
        // Only a stored String counts here; Bukkit's getString returns toString() of any other
        // non-null value, such as a number.
        return get(path) instanceof String value ? value : def;
    }

    @Override
    public Location getLocation(String path) {
        return get(path) instanceof Location loc ? loc : null;
    }
}
