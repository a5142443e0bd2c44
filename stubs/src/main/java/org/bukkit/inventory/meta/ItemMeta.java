// Stand-in for Paper's API 1.20.4: the meta of an item.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;

public interface ItemMeta extends Cloneable {
    Component displayName();

    void displayName(Component displayName);

    boolean hasCustomModelData();

    int getCustomModelData();

    void setCustomModelData(Integer data);

    ItemMeta clone();
}
