// Stand-in for Paper's API 1.20.4: a world.
package org.bukkit;

import java.util.UUID;
import java.util.function.Consumer;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
    String getName();

    UUID getUID();

    Block getBlockAt(Location location);

    <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function);
}
