// Stand-in for Paper's API 1.20.4: marks a class that holds event handlers.
package org.bukkit.event;

public interface Listener {
}
