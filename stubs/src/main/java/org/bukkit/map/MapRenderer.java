// Stand-in for Paper's API 1.20.4: draws onto a map's canvas.
package org.bukkit.map;

import org.bukkit.entity.Player;

public abstract class MapRenderer {
    private final boolean contextual;

    public MapRenderer(boolean contextual) {
        this.contextual = contextual;
    }

    public abstract void render(MapView map, MapCanvas canvas, Player player);
}
