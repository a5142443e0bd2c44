// Stand-in for Paper's API 1.20.4: what a player's interaction was.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK;

    public boolean isRightClick() {
        return this == RIGHT_CLICK_BLOCK;
    }
}
