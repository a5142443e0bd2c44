/*
 * Handles the admin table command and its tab completion. onCommand checks the argument shape
 * first, then the blackjack.admin permission, then splits. Delete removes a named table. Create
 * asks TableManager for a new table and copies the player's location and facing into it. It then
 * builds the blocks with TableBuilder, registers and shows each returned seat, and saves the
 * tables.
 */
package com.quaderia.blackjack.command;

import com.quaderia.blackjack.BlackjackPlugin;
import com.quaderia.blackjack.manager.BlackjackTable;
import com.quaderia.blackjack.manager.Seat;
import com.quaderia.blackjack.manager.TableBuilder;
import com.quaderia.blackjack.manager.TableManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * /blackjack create|delete &lt;name&gt;, for senders with blackjack.admin.
 */
public class BlackjackCommand implements CommandExecutor, TabCompleter {

    private final BlackjackPlugin plugin;

    public BlackjackCommand(BlackjackPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false makes the server send the usage from plugin.yml.
        if (args.length < 2 || !(args[0].equalsIgnoreCase("create") || args[0].equalsIgnoreCase("delete")))
            return false;

        // The permission check comes after the argument check, so a malformed line gets the usage
        // text even from a sender without blackjack.admin.
        if (!sender.hasPermission("blackjack.admin")) {
            sender.sendMessage(Component.text("You do not have permission to do that.", NamedTextColor.RED));
            return true;
        }

        TableManager tm = plugin.getTableManager();
        String name = args[1];

        // Delete needs no location, so any sender, the console included, may use it.
        if (args[0].equalsIgnoreCase("delete")) {
            if (tm.getTable(name) == null) {
                sender.sendMessage(Component.text("No table named " + name + ".", NamedTextColor.RED));
                return true;
            }
            tm.deleteTable(name);
            sender.sendMessage(Component.text("Table " + name + " deleted.", NamedTextColor.GREEN));
            return true;
        }

        // The table is built where the player stands, so only a player can create one.
        if (!(sender instanceof Player)) {
            sender.sendMessage(Component.text("Only a player can create a table.", NamedTextColor.RED));
            return true;
        }
        // This check runs before createTable, so a name already in use gets a message and nothing
        // is built.
        if (tm.getTable(name) != null) {
            sender.sendMessage(Component.text("A table named " + name + " already exists.", NamedTextColor.RED));
            return true;
        }

        Player player = (Player) sender;
        // createTable takes only the name, so the new table is fetched back to fill in where it
        // stands and which way it faces.
        tm.createTable(name);
        BlackjackTable table = tm.getTable(name);
        // Origin and facing are set before spawnTable, because spawnTable is given them through
        // the table's getters.
        table.setOrigin(player.getLocation());
        table.setFacing(player.getFacing());
        // Each seat is both stored on the table and given its display, so the table holds every
        // seat that was built.
        for (Seat seat : TableBuilder.spawnTable(table.getOrigin(), table.getFacing())) {
            table.addSeat(seat);
            seat.spawnDisplay();
        }
        // The table is saved right after it is built, not only when the server stops.
        tm.saveTables();
        sender.sendMessage(Component.text("Table " + table.getName() + " created.", NamedTextColor.GREEN));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1)
            return List.of("create", "delete");
        // Only delete completes a second word, with a copy of the manager's current table names.
        if (args.length == 2 && args[0].equalsIgnoreCase("delete"))
            return new ArrayList<>(plugin.getTableManager().getTablesMap().keySet());
        // An empty list rather than null, so Bukkit offers no player names in place of
        // completions.
        return Collections.emptyList();
    }
}
