// Stand-in for Paper's API 1.20.4: an entity leaves its vehicle.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Not cancellable in this stub, unlike the API's class, which implements Cancellable.
 */
public class EntityDismountEvent extends Event {
    private final Entity entity;
    private final Entity dismounted;

    public EntityDismountEvent(Entity what, Entity dismounted) {
        this.entity = what;
        this.dismounted = dismounted;
    }

    public Entity getEntity() {
        return entity;
    }

    public Entity getDismounted() {
        return dismounted;
    }
}
