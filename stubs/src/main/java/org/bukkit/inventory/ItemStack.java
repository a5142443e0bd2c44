// Stand-in for Paper's API 1.20.4: a stack of items, keeping its type and a copy of its meta.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta = new Meta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        // A copy even for AIR in this stub, where Bukkit gives null.
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // A null argument throws here; Bukkit clears the meta.
        meta = itemMeta.clone();
        return true;
    }

    private static final class Meta implements ItemMeta {
        private Component displayName;
        private Integer customModelData;

        @Override
        public Component displayName() {
            return displayName;
        }

        @Override
        public void displayName(Component displayName) {
            this.displayName = displayName;
        }

        @Override
        public boolean hasCustomModelData() {
            return customModelData != null;
        }

        @Override
        public int getCustomModelData() {
            return customModelData;
        }

        @Override
        public void setCustomModelData(Integer data) {
            customModelData = data;
        }

        @Override
        public Meta clone() {
            try {
                return (Meta) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
