// Stand-in for Paper's API 1.20.4: a block in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface Block {
    Location getLocation();

    void setType(Material type);

    BlockData getBlockData();

    void setBlockData(BlockData data);
}
