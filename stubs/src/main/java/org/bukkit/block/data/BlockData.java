// Stand-in for Paper's API 1.20.4: the data of a block.
package org.bukkit.block.data;

public interface BlockData {
}
