/*
 * Each test starts a server with Vault, where alice is an operator and bob is not. The create test
 * builds a table facing east and checks its blocks, its labels and the saved facing, then checks
 * what happens with a missing name, a duplicate name and a sender without permission. The delete
 * test checks tab completion before and after a delete, that a seated player is unseated, and that
 * the ground stays. The last test checks which players may break a table block.
 */
package com.quaderia.blackjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 3, 4, 5 and 10: /bj create, /bj delete, tab completion and the protection of table blocks. */
class TableTest {

    @TempDir
    Path dir;
    Console c;

    @BeforeEach
    void start() {
        c = new Console(dir, true);
        c.run("join alice 1000", "join bob 1000", "op alice");
    }

    @Test
    void createBuildsTheTableTheWayThePlayerFaces() throws Exception {
        // Facing east (yaw -90), forward is +X and the seats stand four blocks ahead.
        assertTrue(c.run("alice tp 0.5 64 0.5 -90", "alice /bj create t1").contains("[alice] Table t1 created."));
        // The lectern is placed at the block the player stood on and faces the same way.
        assertEquals("LECTERN facing=EAST\n", c.run("block 0 64 0"));
        assertEquals("GREEN_CONCRETE\nGREEN_CARPET\n", c.run("block 2 64 1", "block 2 65 1"));
        assertEquals("DARK_OAK_SLAB type=TOP\nLANTERN\n", c.run("block 3 64 0", "block 1 65 -2"));
        // The three seats are stairs across the far row at x 4, all facing east.
        assertEquals("DARK_OAK_STAIRS facing=EAST\n".repeat(3), c.run("block 4 64 0", "block 4 64 -1", "block 4 64 1"));
        assertEquals(3, c.run("entities").split("text \"OPEN\"", -1).length - 1);
        // The saved file records the facing, so a restart can rebuild the table the same way.
        assertTrue(Files.readString(c.data("tables.yml")).contains("facing: EAST"));

        // A missing name gives usage, the duplicate t1 is refused even from another spot, and bob
        // lacks the permission.
        String out = c.run("alice /bj create", "alice tp 30.5 64 0.5 0", "alice /bj create t1", "bob /bj create t2");
        assertTrue(out.contains("[alice] /bj <create|delete> <name>"));
        assertTrue(out.contains("[alice] A table named t1 already exists."));
        assertTrue(out.contains("[bob] You do not have permission to do that."));
        // The refused t1 built nothing at x 30. 0 64 4 is air because this t1 faced east, so its
        // seats are at x 4.
        assertEquals("AIR\nAIR\n", c.run("block 30 64 0", "block 0 64 4"));
        // Still only the three labels of the one table.
        assertEquals(3, c.run("entities").split("text_display", -1).length - 1);
    }

    @Test
    void deleteRemovesTheTableAndTabCompletesItsName() throws Exception {
        c.run("alice /bj create t1", "alice tp 20.5 64 0.5 0", "alice /bj create t2");
        // Each tab line ends with a space, so the next word is completed; the completions are
        // printed space-separated.
        assertEquals("create delete\nt1 t2\n", c.run("alice tab /bj ", "alice tab /bj delete "));
        // Bob sits at t1, which faces south, so that the delete can be seen to unseat him.
        c.sit("bob", 0);

        // The second delete by alice finds no t1 and gets the message.
        String out = c.run("bob /bj delete t1", "alice /bj delete t1", "alice /bj delete t1");
        assertTrue(out.contains("[bob] You do not have permission to do that."));
        assertTrue(out.contains("[bob] You left the table."));
        assertTrue(out.contains("[alice] Table t1 deleted."));
        assertTrue(out.contains("[alice] No table named t1."));
        assertEquals("AIR\nAIR\nAIR\n", c.run("block 0 64 0", "block 0 65 1", "block 0 64 4"));
        // Only the table's blocks are removed; the grass below stays.
        assertEquals("GRASS_BLOCK\n", c.run("block 1 63 1"), "the ground under the table stays");
        String entities = c.run("entities");
        // The three labels left belong to t2.
        assertEquals(3, entities.split("text_display", -1).length - 1);
        assertFalse(entities.contains("armor_stand"));
        assertEquals("t2\n", c.run("alice tab /bj delete "));
        assertFalse(Files.readString(c.data("tables.yml")).contains("t1:"));
    }

    @Test
    void onlyASneakingAdminBreaksATableBlock() {
        c.run("alice /bj create t1");
        String out = c.run("bob break 0 64 1", "alice break 0 64 1", "bob sneak", "bob break 0 64 2");
        // Three refusals: bob not sneaking, alice not sneaking, and bob sneaking without admin
        // rights.
        assertEquals(3, out.split("Protected Table!", -1).length - 1);
        assertEquals("GREEN_CONCRETE\nGREEN_CONCRETE\n", c.run("block 0 64 1", "block 0 64 2"));
        // Alice, sneaking and an admin, breaks the block, and a block outside any table breaks for
        // bob as usual.
        assertEquals("AIR\nAIR\n", c.run("alice sneak", "alice break 0 64 1", "bob break 10 63 10", "block 0 64 1", "block 10 63 10"));
    }
}
