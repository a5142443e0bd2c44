// Stand-in for Paper's API 1.20.4: the hands a player acts with.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
