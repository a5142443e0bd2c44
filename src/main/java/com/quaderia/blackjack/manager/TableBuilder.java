/*
 * Builds, lists and removes the block structure of a table from an origin and a direction.
 * getRelativeLocation turns offsets given as right, up and forward into world offsets for a
 * cardinal direction. spawnTable and getProtectedBlocks use the same offsets, so the protected
 * list covers every placed block, plus four blocks under the base that are never placed.
 * spawnTable places concrete, carpet, top slabs, a lectern, two lanterns and three stairs, and
 * returns one Seat for each stair. removeStructure clears the protected list to air from the top
 * down. Diagonal and other faces are first snapped to a cardinal direction.
 */
package com.quaderia.blackjack.manager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.Slab;

public class TableBuilder {

    public static void removeStructure(Location origin, BlockFace direction) {
        // 29 locations: 6 base, 6 carpet, 4 under, 7 slab, lectern, 2 lanterns and 3 stairs.
        List<Location> blocks = getProtectedBlocks(origin, direction);

        // Sort by Y descending (Top to Bottom)
        blocks.sort((l1, l2) -> Integer.compare(l2.getBlockY(), l1.getBlockY()));

        // Blocks are cleared top to bottom, so carpets and lanterns go before the blocks under
        // them and do not drop as items. The ground under the table is protected but was never
        // placed, so it stays.
        for (Location loc : blocks) {
            // The four blocks at up -1 are the only ones below the origin's Y.
            if (loc.getBlockY() < origin.getBlockY())
                continue;
            loc.getBlock().setType(Material.AIR);
        }
    }

    public static List<Location> getProtectedBlocks(Location origin, BlockFace direction) {
        List<Location> blocks = new ArrayList<>();
        // Snapping makes the offsets match spawnTable, which snaps the same way.
        BlockFace facing = getCardinalDirection(direction);

        // Ground blocks (placed on origin Y)
        blocks.add(getRelativeLocation(origin, facing, 0, 0, 1));
        blocks.add(getRelativeLocation(origin, facing, -1, 0, 1));
        blocks.add(getRelativeLocation(origin, facing, 1, 0, 1));
        blocks.add(getRelativeLocation(origin, facing, 0, 0, 2));
        blocks.add(getRelativeLocation(origin, facing, -1, 0, 2));
        blocks.add(getRelativeLocation(origin, facing, 1, 0, 2));

        // Carpet blocks
        blocks.add(getRelativeLocation(origin, facing, 0, 1, 1));
        blocks.add(getRelativeLocation(origin, facing, -1, 1, 1));
        blocks.add(getRelativeLocation(origin, facing, 1, 1, 1));
        blocks.add(getRelativeLocation(origin, facing, 0, 1, 2));
        blocks.add(getRelativeLocation(origin, facing, -1, 1, 2));
        blocks.add(getRelativeLocation(origin, facing, 1, 1, 2));

        // Underneath ground level
        blocks.add(getRelativeLocation(origin, facing, -1, -1, 1));
        blocks.add(getRelativeLocation(origin, facing, 1, -1, 1));
        blocks.add(getRelativeLocation(origin, facing, -1, -1, 2));
        blocks.add(getRelativeLocation(origin, facing, 1, -1, 2));

        // Dealer Arch Step
        blocks.add(getRelativeLocation(origin, facing, -2, 0, 1));
        blocks.add(getRelativeLocation(origin, facing, -2, 0, 2));
        blocks.add(getRelativeLocation(origin, facing, 2, 0, 1));
        blocks.add(getRelativeLocation(origin, facing, 2, 0, 2));

        // Second Arch Step
        blocks.add(getRelativeLocation(origin, facing, 0, 0, 3));
        blocks.add(getRelativeLocation(origin, facing, -1, 0, 3));
        blocks.add(getRelativeLocation(origin, facing, 1, 0, 3));

        // Lectern & Lanterns
        blocks.add(getRelativeLocation(origin, facing, 0, 0, 0));
        blocks.add(getRelativeLocation(origin, facing, -2, 1, 1));
        blocks.add(getRelativeLocation(origin, facing, 2, 1, 1));

        // Seats (Stairs)
        blocks.add(getRelativeLocation(origin, facing, 0, 0, 4));
        blocks.add(getRelativeLocation(origin, facing, -1, 0, 4));
        blocks.add(getRelativeLocation(origin, facing, 1, 0, 4));

        return blocks;
    }

    public static List<Seat> spawnTable(Location origin, BlockFace direction) {
        List<Seat> seats = new ArrayList<>();
        BlockFace facing = getCardinalDirection(direction);

        // Ground Base (2x3)
        placeBlock(origin, facing, 0, 0, 1, Material.GREEN_CONCRETE);
        placeBlock(origin, facing, -1, 0, 1, Material.GREEN_CONCRETE);
        placeBlock(origin, facing, 1, 0, 1, Material.GREEN_CONCRETE);
        placeBlock(origin, facing, 0, 0, 2, Material.GREEN_CONCRETE);
        placeBlock(origin, facing, -1, 0, 2, Material.GREEN_CONCRETE);
        placeBlock(origin, facing, 1, 0, 2, Material.GREEN_CONCRETE);

        // Carpet (on top)
        placeBlock(origin, facing, 0, 1, 1, Material.GREEN_CARPET);
        placeBlock(origin, facing, -1, 1, 1, Material.GREEN_CARPET);
        placeBlock(origin, facing, 1, 1, 1, Material.GREEN_CARPET);
        placeBlock(origin, facing, 0, 1, 2, Material.GREEN_CARPET);
        placeBlock(origin, facing, -1, 1, 2, Material.GREEN_CARPET);
        placeBlock(origin, facing, 1, 1, 2, Material.GREEN_CARPET);

        // Dealer Arch - Back Layer (Slabs)
        placeSlab(origin, facing, -2, 0, 1);
        placeSlab(origin, facing, -2, 0, 2);
        placeSlab(origin, facing, 2, 0, 1);
        placeSlab(origin, facing, 2, 0, 2);

        // Dealer Arch - Front Layer
        placeSlab(origin, facing, 0, 0, 3);
        placeSlab(origin, facing, -1, 0, 3);
        placeSlab(origin, facing, 1, 0, 3);

        // Lectern
        placeDirectional(origin, facing, 0, 0, 0, Material.LECTERN, facing);

        // Lanterns
        placeBlock(origin, facing, -2, 1, 1, Material.LANTERN);
        // The lanterns sit on the side slabs at forward 1, one block above the origin's Y.
        placeBlock(origin, facing, 2, 1, 1, Material.LANTERN);

        // Seats & Displays
        // Stairs face 'facing'; the displays are turned towards the dealer
        // (opposite of 'facing').
        // Three seats sit in a row 4 blocks forward, at right offsets 0, -1 and 1.
        seats.add(createSeat(origin, facing, 0, 0, 4, facing));
        seats.add(createSeat(origin, facing, -1, 0, 4, facing));
        seats.add(createSeat(origin, facing, 1, 0, 4, facing));

        return seats;
    }

    private static Seat createSeat(Location origin, BlockFace facing, int right, int up, int forward,
            BlockFace stairFacing) {
        // The seat location is the stair block position that placeStair returns.
        Location seatLoc = placeStair(origin, facing, right, up, forward, stairFacing); // Seat is the stair block

        // A fresh location is computed because Location.add changes the object it is called on.
        // Adding to the seat location would move the seat too.
        Location displayLoc = getRelativeLocation(origin, facing, right, up, forward);
        // For a stair at block (10, 64, 6), the label sits at (10.5, 65.8, 6.5).
        displayLoc.add(0.5, 1.8, 0.5); // 1.8 blocks above the stair base

        // Face the dealer (opposite of facing)
        displayLoc.setYaw(getYaw(facing.getOppositeFace()));

        return new Seat(seatLoc, displayLoc);
    }

    private static float getYaw(BlockFace face) {
        // Manual mapping consistent with vanilla
        // Yaw 0 = South (+Z)
        // Yaw 90 = West (-X)
        // Yaw 180 / -180 = North (-Z)
        // Yaw -90 = East (+X)
        switch (face) {
            // createSeat always passes the opposite of a snapped cardinal face, so the default
            // case is not reached from there.
            case NORTH:
                return 180.0f;
            case SOUTH:
                return 0.0f;
            case EAST:
                return -90.0f;
            case WEST:
                return 90.0f;
            default:
                return 0.0f;
        }
    }

    private static void placeDirectional(Location origin, BlockFace facing, int right, int up, int forward,
            Material mat, BlockFace blockFacing) {
        Location loc = getRelativeLocation(origin, facing, right, up, forward);
        loc.getBlock().setType(mat);
        BlockData data = loc.getBlock().getBlockData();
        // The instanceof guard leaves the block as placed if its data has no facing.
        if (data instanceof Directional) {
            ((Directional) data).setFacing(blockFacing);
            loc.getBlock().setBlockData(data);
        }
    }

    private static void placeBlock(Location origin, BlockFace facing, int right, int up, int forward,
            Material mat) {
        Location loc = getRelativeLocation(origin, facing, right, up, forward);
        loc.getBlock().setType(mat);
    }

    private static void placeSlab(Location origin, BlockFace facing, int right, int up, int forward) {
        Location loc = getRelativeLocation(origin, facing, right, up, forward);
        loc.getBlock().setType(Material.DARK_OAK_SLAB);
        BlockData data = loc.getBlock().getBlockData();
        // TOP puts the slab in the upper half of the block, level with the top of the concrete.
        if (data instanceof Slab) {
            ((Slab) data).setType(Slab.Type.TOP);
            loc.getBlock().setBlockData(data);
        }
    }

    private static Location placeStair(Location origin, BlockFace facing, int right, int up, int forward,
            BlockFace stairFacing) {
        Location loc = getRelativeLocation(origin, facing, right, up, forward);
        loc.getBlock().setType(Material.DARK_OAK_STAIRS);

        BlockData data = loc.getBlock().getBlockData();
        // The stair's facing is set through Directional. Its other properties, such as half and
        // shape, keep their defaults.
        if (data instanceof Directional) {
            ((Directional) data).setFacing(stairFacing);
            loc.getBlock().setBlockData(data);
        }
        return loc;
    }

    private static Location getRelativeLocation(Location origin, BlockFace facing, int right, int up, int forward) {
        // Cloning keeps the caller's origin unchanged, since add changes the location it is called
        // on.
        Location loc = origin.clone();
        int dX = 0, dZ = 0;

        switch (facing) {
            case NORTH: // -Z. Forward is -Z, Right is +X
                dZ = -forward;
                dX = right;
                break;
            case SOUTH: // +Z. Forward is +Z, Right is -X
                dZ = forward;
                dX = -right;
                break;
            case EAST: // +X. Forward is +X, Right is +Z
                // For example, facing EAST with right 1 and forward 4 gives dX 4 and dZ 1.
                dX = forward;
                dZ = right;
                break;
            case WEST: // -X. Forward is -X, Right is -Z
                dX = -forward;
                dZ = -right;
                break;
            // Any other face adds no horizontal offset. Callers pass only snapped cardinal faces.
            default:
                break;
        }
        return loc.add(dX, up, dZ);
    }

    public static BlockFace getCardinalDirection(BlockFace face) {
        switch (face) {
            case NORTH:
            case SOUTH:
            case EAST:
            case WEST:
                return face;
            // Diagonals are snapped to their north or south part. UP, DOWN and any other face fall
            // back to NORTH.
            case NORTH_EAST:
                return BlockFace.NORTH; // Approximation
            case NORTH_WEST:
                return BlockFace.NORTH;
            case SOUTH_EAST:
                return BlockFace.SOUTH;
            case SOUTH_WEST:
                return BlockFace.SOUTH;
            default:
                return BlockFace.NORTH;
        }
    }
}
