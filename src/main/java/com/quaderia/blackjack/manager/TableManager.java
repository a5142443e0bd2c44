/*
 * Keeps blackjack tables in memory, keyed by name, and stores them in tables.yml in the plugin
 * data folder. The constructor loads that file at once, rebuilding each table's origin, facing and
 * seats and spawning each seat's display. saveTables rewrites the whole file from the map.
 * deleteTable and close remove seat displays and call standUp before saving, and deleteTable also
 * removes the built structure.
 */
package com.quaderia.blackjack.manager;

import com.quaderia.blackjack.BlackjackPlugin;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class TableManager {

    private final BlackjackPlugin plugin;
    /**
     * A HashMap, so name lookups are case-sensitive and save order is unspecified.
     */
    private final Map<String, BlackjackTable> tables; // Name -> Table

    // Tables file
    private final File tablesFile;
    /**
     * Replaced on every save and load, so it only holds the latest snapshot.
     */
    private FileConfiguration tablesConfig;

    public TableManager(BlackjackPlugin plugin) {
        this.plugin = plugin;
        this.tables = new HashMap<>();
        this.tablesFile = new File(plugin.getDataFolder(), "tables.yml");
        loadTables();
    }

    public void createTable(String name) {
        // A duplicate name is ignored. Nothing is saved here, so a new table reaches the file only
        // on a later saveTables, deleteTable or close.
        if (!tables.containsKey(name)) {
            tables.put(name, new BlackjackTable(name));
        }
    }

    public void deleteTable(String name) {
        BlackjackTable table = tables.get(name);
        if (table != null) {
            // Remove holograms/seats
            for (Seat seat : table.getSeats()) {
                // Seats are cleaned up while the table is still in the map.
                seat.removeDisplay();
                seat.standUp();
            }
            // Remove Structure
            if (table.getOrigin() != null && table.getFacing() != null) {
                TableBuilder.removeStructure(table.getOrigin(), table.getFacing());
            }

            tables.remove(name);
            // Saving at once keeps the deleted table from coming back on the next load.
            saveTables();
        }
    }

    public BlackjackTable getTable(String name) {
        return tables.get(name);
    }

    /**
     * Scans every seat of every table and returns the first match, or null if none matches.
     */
    public Seat getSeatAt(Location loc) {
        for (BlackjackTable table : tables.values()) {
            for (Seat seat : table.getSeats()) {
                if (locationsAreEqual(seat.getLocation(), loc)) {
                    return seat;
                }
            }
        }
        return null;
    }

    private boolean locationsAreEqual(Location l1, Location l2) {
        // Worlds are compared by name and positions by block coordinates, so x=10.2 and x=10.9
        // both match block 10.
        return l1.getWorld().getName().equals(l2.getWorld().getName())
                && l1.getBlockX() == l2.getBlockX()
                && l1.getBlockY() == l2.getBlockY()
                && l1.getBlockZ() == l2.getBlockZ();
    }

    // --- Persistence ---

    public void saveTables() {
        // Starting from an empty configuration drops tables that are no longer in the map from the
        // file.
        tablesConfig = new YamlConfiguration();
        for (Map.Entry<String, BlackjackTable> entry : tables.entrySet()) {
            String tableName = entry.getKey();
            BlackjackTable table = entry.getValue();
            ConfigurationSection tableSection = tablesConfig.createSection(tableName);

            if (table.getOrigin() != null)
                tableSection.set("origin", table.getOrigin());
            if (table.getFacing() != null)
                tableSection.set("facing", table.getFacing().name());

            // Save Seats
            int seatCount = 0;
            for (Seat seat : table.getSeats()) {
                // Seats get index keys in list order, so the second seat is stored under
                // seats.1.loc and seats.1.display.
                String path = "seats." + seatCount;
                tableSection.set(path + ".loc", seat.getLocation());
                tableSection.set(path + ".display", seat.getDisplayLocation());
                seatCount++;
            }
        }
        try {
            tablesConfig.save(tablesFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save tables.yml!");
            e.printStackTrace();
        }
    }

    public void loadTables() {
        // With no file there is nothing to restore, and the map stays empty.
        if (!tablesFile.exists())
            return;
        tablesConfig = YamlConfiguration.loadConfiguration(tablesFile);

        for (String tableName : tablesConfig.getKeys(false)) {
            ConfigurationSection tableSection = tablesConfig.getConfigurationSection(tableName);
            BlackjackTable table = new BlackjackTable(tableName);

            if (tableSection != null) {
                if (tableSection.contains("origin"))
                    table.setOrigin(tableSection.getLocation("origin"));
                if (tableSection.contains("facing"))
                    table.setFacing(BlockFace.valueOf(tableSection.getString("facing", "NORTH")));

                if (tableSection.contains("seats")) {
                    ConfigurationSection seatsSection = tableSection.getConfigurationSection("seats");
                    if (seatsSection != null) {
                        for (String key : seatsSection.getKeys(false)) {
                            ConfigurationSection seatSec = seatsSection.getConfigurationSection(key);
                            if (seatSec != null) {
                                Location loc = seatSec.getLocation("loc");
                                Location display = seatSec.getLocation("display");
                                if (loc != null) {
                                    if (display == null)
                                        display = loc.clone().add(0, 1, 0); // fallback
                                    table.addSeat(new Seat(loc, display));
                                }
                            } else {
                                // Flat format: the seat is stored as a plain location
                                Location loc = seatsSection.getLocation(key);
                                // Entries that are not sections are read as a direct location and
                                // get the same one-block-up display.
                                if (loc != null)
                                    table.addSeat(new Seat(loc, loc.clone().add(0, 1, 0)));
                            }
                        }
                    }
                }
            }
            // The table is registered even when its section was unreadable, in which case it has
            // no seats.
            tables.put(tableName, table);

            // Spawn Displays
            for (Seat seat : table.getSeats()) {
                // Displays are spawned only after the table is in the map.
                seat.spawnDisplay();
            }
        }
    }

    public void close() {
        for (BlackjackTable table : tables.values()) {
            for (Seat seat : table.getSeats()) {
                seat.removeDisplay();
                seat.standUp();
            }
        }
        // Only locations are written, so the removed displays are not needed for saving.
        saveTables();
    }

    public Map<String, BlackjackTable> getTablesMap() {
        // Returns the live map, so changes made through it change this manager directly.
        return tables;
    }

    public Collection<BlackjackTable> getAllTables() {
        // A live view of the map's values.
        return tables.values();
    }
}
