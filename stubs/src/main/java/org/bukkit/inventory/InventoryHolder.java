// Stand-in for Paper's API 1.20.4: what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
