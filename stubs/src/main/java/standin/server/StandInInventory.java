// Stand-in for a Paper server's inventories: a titled row of slots.
package standin.server;

import java.util.Arrays;
import net.kyori.adventure.text.Component;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class StandInInventory implements Inventory {
    final ItemStack[] items;
    final Component title;

    StandInInventory(int size, Component title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // Keeps the item object itself, where Paper stores a copy.
        items[index] = item;
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }
}
