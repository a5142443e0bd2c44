// Stand-in for Paper's API 1.20.4: a player known to the server, online or not.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
