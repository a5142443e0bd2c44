/*
 * Holds one table: its fixed name, the location it was built from, the way it faces and its seats
 * in the order they were added. getSeats hands out the live list, so changes to it change the
 * table.
 */
package com.quaderia.blackjack.manager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;

/**
 * A named table: where it was built, which way it faces, and its seats.
 */
public class BlackjackTable {

    private final String name;
    /**
     * Null until setOrigin is called; BlackjackCommand sets it from the creating player's location
     * before any seat is built.
     */
    private Location origin;
    private BlockFace facing;
    private final List<Seat> seats = new ArrayList<>();

    public BlackjackTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getOrigin() {
        return origin;
    }

    public void setOrigin(Location origin) {
        this.origin = origin;
    }

    public BlockFace getFacing() {
        return facing;
    }

    public void setFacing(BlockFace facing) {
        this.facing = facing;
    }

    public List<Seat> getSeats() {
        return seats;
    }

    public void addSeat(Seat seat) {
        seats.add(seat);
    }
}
