// Stand-in for Paper's API 1.20.4: a display entity.
package org.bukkit.entity;

public interface Display extends Entity {
    void setBillboard(Billboard billboard);

    enum Billboard {
        CENTER
    }
}
