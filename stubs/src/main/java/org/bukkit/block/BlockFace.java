// Stand-in for Paper's API 1.20.4: the faces of a block.
package org.bukkit.block;

import org.bukkit.util.Vector;

/**
 * Only ten of Paper's faces are here; SELF and the sixteen-point ones such as NORTH_NORTH_EAST are
 * absent.
 */
public enum BlockFace {
    NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0),
    NORTH_EAST(1, 0, -1), NORTH_WEST(-1, 0, -1), SOUTH_EAST(1, 0, 1), SOUTH_WEST(-1, 0, 1);

    private final int modX;
    private final int modY;
    private final int modZ;

    BlockFace(int modX, int modY, int modZ) {
        this.modX = modX;
        this.modY = modY;
        this.modZ = modZ;
    }

    public Vector getDirection() {
        return new Vector(modX, modY, modZ).multiply(1 / Math.sqrt(modX * modX + modY * modY + modZ * modZ));
    }

    public BlockFace getOppositeFace() {
        for (BlockFace face : values()) {
            if (face.modX == -modX && face.modY == -modY && face.modZ == -modZ)
                return face;
        }
        throw new IllegalStateException(name());
    }
}
