// Stand-in for Paper's API 1.20.4: the data of a slab.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Slab extends BlockData {
    void setType(Type type);

    enum Type {
        TOP, BOTTOM
    }
}
