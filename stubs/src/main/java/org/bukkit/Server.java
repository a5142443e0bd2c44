// Stand-in for Paper's API 1.20.4: the server interface.
package org.bukkit;

import net.kyori.adventure.text.Component;
import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    BukkitScheduler getScheduler();

    Inventory createInventory(InventoryHolder owner, int size, Component title);

    World getWorld(String name);

    PluginCommand getPluginCommand(String name);
}
