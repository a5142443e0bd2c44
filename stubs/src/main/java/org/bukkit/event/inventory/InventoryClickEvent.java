// Stand-in for Paper's API 1.20.4: a player clicks a slot of an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final ItemStack current;
    private boolean cancel;

    public InventoryClickEvent(InventoryView view, ItemStack current) {
        this.view = view;
        this.current = current;
    }

    public InventoryView getView() {
        return view;
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    /**
     * Returns the item given when the event was made, whereas Paper's getCurrentItem reads the
     * clicked slot of the view.
     */
    public ItemStack getCurrentItem() {
        return current;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
