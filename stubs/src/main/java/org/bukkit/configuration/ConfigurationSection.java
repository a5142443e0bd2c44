// Stand-in for Paper's API 1.20.4: a section of a configuration, addressed by dotted paths.
package org.bukkit.configuration;

import java.util.Set;
import org.bukkit.Location;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    void set(String path, Object value);

    ConfigurationSection createSection(String path);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path, String def);

    Location getLocation(String path);
}
