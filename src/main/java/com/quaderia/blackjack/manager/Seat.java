/*
 * Holds one blackjack seat: the stair block, the point where its label floats, the current
 * GameSession and two spawned entities, a TextDisplay label and an invisible ArmorStand the player
 * rides. A non-null session is what marks the seat occupied. spawnDisplay writes OPEN or TAKEN
 * when the label is created, while updateStatusText, called from setSession, only turns an
 * existing label back to OPEN. sit and standUp create and remove the armor stand on demand.
 */
package com.quaderia.blackjack.manager;

import com.quaderia.blackjack.game.GameSession;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Display;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;

public class Seat {
    private final Location location; // Stair block the player sits on
    private final Location displayLocation; // Where text appears

    private GameSession session;
    private TextDisplay textDisplay;

    /**
     * Null while no one is seated. GameListener compares a dismounted vehicle with this stand to
     * find the seat.
     */
    private ArmorStand seatEntity;

    public Seat(Location location, Location displayLocation) {
        this.location = location;
        this.displayLocation = displayLocation;
    }

    public void spawnDisplay() {
        if (displayLocation == null || displayLocation.getWorld() == null)
            return;

        // Removing first means repeated calls replace the label and never stack labels.
        removeDisplay(); // Cleanup old if any

        displayLocation.getWorld().spawn(displayLocation, TextDisplay.class, display -> {
            // The spawn consumer runs before the entity is added to the world, so the field and
            // all settings are in place before players see it.
            textDisplay = display;
            display.setBillboard(Display.Billboard.CENTER);
            display.setSeeThrough(true);
            display.setShadowed(true);
            // An alpha of 0 makes the background fully transparent, leaving only the shadowed
            // text.
            display.setBackgroundColor(Color.fromARGB(0, 0, 0, 0)); // Transparent

            if (session == null) {
                display.text(Component.text("OPEN", NamedTextColor.GREEN));
            } else {
                display.text(Component.text("TAKEN", NamedTextColor.RED));
            }
        });
    }

    public void removeDisplay() {
        if (textDisplay != null) {
            textDisplay.remove();
            textDisplay = null;
        }
    }

    public void updateStatusText() {
        // A label that was removed or unloaded is invalid, and is skipped rather than edited.
        if (textDisplay == null || !textDisplay.isValid())
            return;

        // Nothing here writes TAKEN. A label reads TAKEN only if spawnDisplay runs while a session
        // is set.
        if (session == null) {
            textDisplay.text(Component.text("OPEN", NamedTextColor.GREEN));
        }
    }

    public TextDisplay getTextDisplay() {
        return textDisplay;
    }

    public Location getLocation() {
        return location;
    }

    public Location getDisplayLocation() {
        return displayLocation;
    }

    public GameSession getSession() {
        return session;
    }

    public void setSession(GameSession session) {
        this.session = session;
        updateStatusText();
    }

    public void sit(Player player) {
        // A stand that is no longer valid is dropped so the block below can spawn a new one.
        if (seatEntity != null && !seatEntity.isValid()) {
            seatEntity.remove();
            seatEntity = null;
        }

        if (seatEntity == null) {
            // Center the player on the block and adjust height
            Location sitLoc = location.clone().add(0.5, 0.2, 0.5);
            seatEntity = location.getWorld().spawn(sitLoc, ArmorStand.class, stand -> {
                stand.setVisible(false);
                stand.setGravity(false);
                stand.setSmall(true);
                // Marker mode gives the stand no hitbox, so it can't be hit or block clicks on the
                // stair.
                stand.setMarker(true);
            });
        }

        seatEntity.addPassenger(player);
    }

    public void standUp() {
        if (seatEntity != null) {
            // Ejecting before removal dismounts the rider. This can fire EntityDismountEvent,
            // which forfeits an active session and stands up again, clearing seatEntity: the
            // stand is held here for the removal.
            ArmorStand stand = seatEntity;
            stand.eject();
            stand.remove();
            seatEntity = null;
        }
    }

    public ArmorStand getSeatEntity() {
        return seatEntity;
    }

    public boolean isOccupied() {
        return session != null;
    }
}
