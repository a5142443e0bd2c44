// Stand-in for Paper's API 1.20.4: a map item's view.
package org.bukkit.map;

public interface MapView {
}
