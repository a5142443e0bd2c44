// Stand-in for a Paper server's player: messages print on the console, permissions follow op.
package standin.server;

import net.kyori.adventure.text.Component;
import org.bukkit.Location;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInPlayer extends StandInEntity implements Player {
    private final String name;
    private final StandInInventory own = new StandInInventory(45, Component.text("Crafting"));
    private View view;
    boolean op;
    boolean sneaking;

    StandInPlayer(StandInServer server, String name, Location location) {
        super(server, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Paper also grants permissions through their defaults and through attachments. Here every
        // permission is held exactly when op is set.
        return op;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void sendMessage(Component message) {
        server.out.println("[" + name + "] " + plain(message));
    }

    @Override
    public View getOpenInventory() {
        return view != null ? view : new View(own);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = new View((StandInInventory) inventory);
        return view;
    }

    @Override
    public void closeInventory() {
        if (view != null) {
            View closed = view;
            view = null;
            server.pluginManager.callEvent(new InventoryCloseEvent(closed));
        }
    }

    /** A click that no listener cancels takes the item out of the slot. */
    void click(int slot) {
        View clicked = getOpenInventory();
        ItemStack item = clicked.top.getItem(slot);
        InventoryClickEvent event = new InventoryClickEvent(clicked, item);
        server.pluginManager.callEvent(event);
        if (!event.isCancelled() && item != null)
            clicked.top.setItem(slot, null);
    }

    void printView() {
        View shown = getOpenInventory();
        server.out.println("view " + plain(shown.title()));
        for (int slot = 0; slot < shown.top.items.length; slot++) {
            ItemStack item = shown.top.items[slot];
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                server.out.println(slot + " " + item.getType() + " "
                        + (meta.hasCustomModelData() ? meta.getCustomModelData() : "-") + " " + plain(meta.displayName()));
            }
        }
    }

    class View extends InventoryView {
        private final StandInInventory top;

        View(StandInInventory top) {
            this.top = top;
        }

        @Override
        public StandInInventory getTopInventory() {
            return top;
        }

        @Override
        public HumanEntity getPlayer() {
            return StandInPlayer.this;
        }

        @Override
        public Component title() {
            return top.title;
        }
    }
}
