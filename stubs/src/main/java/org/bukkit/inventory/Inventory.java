// Stand-in for Paper's API 1.20.4: an inventory.
package org.bukkit.inventory;

public interface Inventory {
    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    void clear();
}
