// Stand-in for Paper's API 1.20.4: the materials that the plugin and the stand-in world use.
package org.bukkit;

public enum Material {
    AIR, GRASS_BLOCK, PAPER, RED_WOOL, BLUE_WOOL, GREEN_CONCRETE, GREEN_CARPET, DARK_OAK_SLAB, DARK_OAK_STAIRS,
    LECTERN, LANTERN, LIME_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    LIGHT_BLUE_STAINED_GLASS_PANE
}
