// Stand-in for Paper's API 1.20.4: an armor stand.
package org.bukkit.entity;

public interface ArmorStand extends Entity {
    void setVisible(boolean visible);

    void setSmall(boolean small);

    void setMarker(boolean marker);
}
