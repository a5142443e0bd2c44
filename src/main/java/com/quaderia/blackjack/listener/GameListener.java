/*
 * Routes player events to blackjack tables and their sessions. A right-click on a seat block
 * checks and withdraws a fixed bet through the economy hook, then starts a GameSession and stores
 * it on that Seat. Clicks in an inventory titled "Blackjack" are cancelled and mapped by pane
 * colour to the session's hit, stand, double-down and replay actions. Closing that inventory
 * before the session finishes, or leaving a seat's armor stand, calls forceEnd on the session.
 * Breaking a block in any table's protected footprint is cancelled unless the player has the admin
 * permission and is sneaking. This listener finds a player's game only by scanning every seat of
 * every table.
 */
package com.quaderia.blackjack.listener;

import com.quaderia.blackjack.BlackjackPlugin;
import com.quaderia.blackjack.game.GameSession;
import com.quaderia.blackjack.manager.BlackjackTable;
import com.quaderia.blackjack.manager.Seat;
import com.quaderia.blackjack.manager.TableBuilder;
import com.quaderia.blackjack.manager.TableManager;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDismountEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class GameListener implements Listener {

    private final BlackjackPlugin plugin;

    public GameListener(BlackjackPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // PlayerInteractEvent fires once for each hand, so keeping only the main hand stops one
        // click from charging the bet twice.
        if (event.getHand() != EquipmentSlot.HAND)
            return;

        if (!event.getAction().isRightClick())
            return;
        if (event.getClickedBlock() == null)
            return;

        TableManager tm = plugin.getTableManager();
        // getSeatAt gives null for blocks that are not seats, and the whole handler is then
        // skipped.
        Seat seat = tm.getSeatAt(event.getClickedBlock().getLocation());

        if (seat != null) {
            Player player = event.getPlayer();

            // Check if seat occupied
            if (seat.isOccupied()) {
                player.sendMessage(Component.text("This seat is taken.", NamedTextColor.RED));
                return;
            }

            // Payment Check
            double betAmount = 100.0;
            // The balance check comes before the withdrawal, so a player short of the 100.0 bet is
            // refused and nothing is taken.
            if (!plugin.getEconomyHook().has(player, betAmount)) {
                player.sendMessage(Component.text("You need $" + betAmount + " to play.", NamedTextColor.RED));
                return;
            }

            // Withdraw
            plugin.getEconomyHook().withdraw(player, betAmount);

            // Start Session
            GameSession session = new GameSession(plugin, player, seat, betAmount);
            // A non-null session is what isOccupied tests, so from here on any other click on this
            // seat gets "This seat is taken."
            seat.setSession(session);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player))
            return;
        Player player = (Player) event.getWhoClicked();

        // Title check (Paper API)
        if (!event.getView().title().equals(Component.text("Blackjack")))
            return;

        // Every click in the Blackjack view is cancelled before any other check, so the button
        // panes can't be taken or moved, even by a player with no session. The title must equal a
        // plain "Blackjack" text component; a styled title would not match.
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR)
            return;

        // Find player's session
        GameSession session = findSession(player);
        // A player with no seated session gets only the cancel.
        if (session == null)
            return;

        // Only these four pane colours act; any other item in the view is ignored.
        if (clicked.getType() == Material.LIME_STAINED_GLASS_PANE) { // Hit
            session.hit();
        } else if (clicked.getType() == Material.RED_STAINED_GLASS_PANE) { // Stand
            session.stand();
        } else if (clicked.getType() == Material.YELLOW_STAINED_GLASS_PANE) { // Double
            session.doubleDown();
        } else if (clicked.getType() == Material.LIGHT_BLUE_STAINED_GLASS_PANE) { // Replay
            session.replay();
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // Sneaking admins skip all table protection and can break any table block.
        if (event.getPlayer().hasPermission("blackjack.admin") && event.getPlayer().isSneaking())
            return;

        // Check if block is part of a table
        Location brokenLoc = event.getBlock().getLocation();

        for (BlackjackTable table : plugin.getTableManager().getAllTables()) {
            // Tables without an origin or a facing have no footprint to check.
            if (table.getOrigin() == null || table.getFacing() == null)
                continue;

            // Distances can only be measured within the same world
            if (table.getOrigin().getWorld() == null || !table.getOrigin().getWorld().equals(brokenLoc.getWorld()))
                continue;

            // Quick bounds check
            if (table.getOrigin().distanceSquared(brokenLoc) < 100) { // radius 10
                // Check specifics
                List<Location> protectedBlocks = TableBuilder.getProtectedBlocks(table.getOrigin(), table.getFacing());
                // The squared-distance check above (under 100, so within 10 blocks) only saves
                // building the list. The farthest protected offset is right 2, up 1, forward 4,
                // giving 4 + 1 + 16 = 21, well inside it, so no protected block is missed.
                for (Location prot : protectedBlocks) {
                    if (locationsAreEqual(prot, brokenLoc)) {
                        event.setCancelled(true);
                        event.getPlayer().sendMessage(Component.text(
                                "Protected Table! Use /bj delete <name> or Sneak+Break (Admin).", NamedTextColor.RED));
                        return;
                    }
                }
            }
        }
    }

    // Compares world and block coordinates
    private boolean locationsAreEqual(Location l1, Location l2) {
        // getBlockX and its siblings floor the coordinates, so a fractional origin still matches
        // the block that contains it.
        return l1.getWorld().getUID().equals(l2.getWorld().getUID()) &&
                l1.getBlockX() == l2.getBlockX() &&
                l1.getBlockY() == l2.getBlockY() &&
                l1.getBlockZ() == l2.getBlockZ();
    }

    @EventHandler
    public void onEntityDismount(EntityDismountEvent event) {
        if (!(event.getEntity() instanceof Player))
            return;

        Player player = (Player) event.getEntity();

        // Find if this player was sitting on one of our armor stands
        for (BlackjackTable table : plugin.getTableManager().getAllTables()) {
            for (Seat seat : table.getSeats()) {
                // The dismounted vehicle is compared with each seat's armor stand. The first match
                // ends the search whether or not that seat has a session.
                if (seat.getSeatEntity() != null && seat.getSeatEntity().equals(event.getDismounted())) {
                    // Found the seat!
                    if (seat.getSession() != null) {
                        // Game Forfeit
                        seat.getSession().forceEnd();
                    }
                    return;
                }
            }
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event.getView().title().equals(Component.text("Blackjack"))) {
            if (event.getPlayer() instanceof Player) {
                Player p = (Player) event.getPlayer();
                GameSession session = findSession(p);
                // A finished session whose view is closed, for example after the result is shown,
                // is left as it is and is not forfeited.
                if (session != null && !session.isFinished()) {
                    session.forceEnd();
                }
            }
        }
    }

    private GameSession findSession(Player p) {
        for (BlackjackTable table : plugin.getTableManager().getAllTables()) {
            for (Seat seat : table.getSeats()) {
                // Returns the session of the first seat whose player matches. Every table is
                // scanned, so the cost grows with tables times seats.
                if (seat.getSession() != null && seat.getSession().getPlayer().equals(p)) {
                    return seat.getSession();
                }
            }
        }
        return null;
    }
}
