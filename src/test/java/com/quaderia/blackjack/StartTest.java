/*
 * Starts the server with and without Vault and checks the startup log, the usage text, and the
 * resource pack written to the data folder. A card image placed in the data folder before start
 * must be kept and copied into the pack. The last test stops a server with a seated player and two
 * tables, then starts it again in the same folder to check that the tables, their labels and their
 * seats come back.
 */
package com.quaderia.blackjack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1, 2 and 11: start with and without Vault, the resource pack, and tables kept across a restart. */
class StartTest {

    @TempDir
    Path dir;

    @Test
    void startsWithVaultAndBuildsTheResourcePack() throws Exception {
        // A card image already in the data folder is kept, and the pack takes it.
        byte[] ownBack = {1, 2, 3};
        Files.createDirectories(dir.resolve("plugins/Blackjack/cards"));
        Files.write(dir.resolve("plugins/Blackjack/cards/card_back.png"), ownBack);

        Console c = new Console(dir, true);
        // run with no lines returns what the startup printed.
        assertTrue(c.run().contains("Blackjack Plugin Enabled!"));
        c.run("join alice 500");
        // With no arguments the command fails, and the usage names the label that was typed, the
        // full name or the bj alias.
        assertTrue(c.run("alice /blackjack").contains("[alice] /blackjack <create|delete> <name>"));
        assertTrue(c.run("alice /bj").contains("[alice] /bj <create|delete> <name>"));

        Path pack = c.data("resourcepack/assets/minecraft");
        assertTrue(Files.exists(c.data("resourcepack/pack.mcmeta")));
        // 53 files in each folder: the 52 cards and the back.
        assertEquals(53, new File(pack.resolve("textures/item/cards").toString()).list().length);
        assertEquals(53, new File(pack.resolve("models/item/cards").toString()).list().length);
        assertArrayEquals(ownBack, Files.readAllBytes(c.data("cards/card_back.png")));
        assertArrayEquals(ownBack, Files.readAllBytes(pack.resolve("textures/item/cards/0_back.png")));
        String paper = Files.readString(pack.resolve("models/item/paper.json"));
        // Model ids run suit by suit, then by rank. The ace of hearts is 1000 + 0 × 13 + 1 = 1001,
        // and the king of spades is 1000 + 3 × 13 + 13 = 1052.
        assertTrue(paper.contains("\"custom_model_data\": 1000 }, \"model\": \"item/cards/0_back\""));
        assertTrue(paper.contains("\"custom_model_data\": 1001 }, \"model\": \"item/cards/1_hearts\""));
        assertTrue(paper.contains("\"custom_model_data\": 1052 }, \"model\": \"item/cards/13_spades\""));
    }

    @Test
    void withoutVaultLogsSevereAndIsDisabled() {
        Console c = new Console(dir, false);
        String out = c.run("join alice 500", "op alice", "alice /bj create t1");
        assertTrue(out.contains("SEVERE [Blackjack] - Disabled due to no Vault dependency found!"));
        // The plugin is disabled, so its command is unknown and no pack is written.
        assertTrue(out.contains("[alice] Unknown command."));
        assertFalse(out.contains("Enabled!"));
        assertFalse(Files.exists(c.data("resourcepack")));
    }

    @Test
    void stopSavesTablesAndRemovesLabelsAndTheNextStartRestoresThem() throws Exception {
        Console c = new Console(dir, true);
        // The yaw of 0 faces south; t2 is built 20 blocks east of t1.
        c.run("join alice 1000", "op alice", "alice /bj create t1", "alice tp 20.5 64 0.5 0", "alice /bj create t2");
        c.sit("alice", 0);

        // Stopping unseats alice and tells her she left.
        assertTrue(c.run("stop").contains("[alice] You left the table."));
        assertFalse(c.run("entities").contains("text_display"));
        assertFalse(c.run("entities").contains("armor_stand"));
        String saved = Files.readString(c.data("tables.yml"));
        assertTrue(saved.contains("t1:") && saved.contains("t2:"));

        // The restart uses the same folder, so it reads the tables.yml saved on stop.
        c.start(true);
        String labels = c.run("entities");
        // Six OPEN labels: three for each restored table.
        assertEquals(6, labels.split("text \"OPEN\"", -1).length - 1);
        c.run("join bob 1000");
        c.sit("bob", 20);
        // Bob's seat at x 20 has its armor stand at 21.00, the same offset as t1's seat at x 0
        // with its stand at 1.00.
        assertTrue(c.run("entities").contains("armor_stand at 21.00 64.20 5.00 passengers [bob]"));
    }
}
