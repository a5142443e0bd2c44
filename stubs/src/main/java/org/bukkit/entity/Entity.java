// Stand-in for Paper's API 1.20.4: an entity in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    Location getLocation();

    boolean teleport(Location location);

    BlockFace getFacing();

    void remove();

    boolean isValid();

    boolean addPassenger(Entity passenger);

    boolean eject();

    void setGravity(boolean gravity);
}
