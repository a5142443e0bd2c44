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

/** Jobs 1 and 2: start with and without Vault, and the resource pack. */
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
        assertTrue(c.run().contains("Blackjack Plugin Enabled!"));
        c.run("join alice 500");
        assertTrue(c.run("alice /blackjack").contains("[alice] /blackjack <create|delete> <name>"));
        assertTrue(c.run("alice /bj").contains("[alice] /bj <create|delete> <name>"));

        Path pack = c.data("resourcepack/assets/minecraft");
        assertTrue(Files.exists(c.data("resourcepack/pack.mcmeta")));
        assertEquals(53, new File(pack.resolve("textures/item/cards").toString()).list().length);
        assertEquals(53, new File(pack.resolve("models/item/cards").toString()).list().length);
        assertArrayEquals(ownBack, Files.readAllBytes(c.data("cards/card_back.png")));
        assertArrayEquals(ownBack, Files.readAllBytes(pack.resolve("textures/item/cards/0_back.png")));
        String paper = Files.readString(pack.resolve("models/item/paper.json"));
        assertTrue(paper.contains("\"custom_model_data\": 1000 }, \"model\": \"item/cards/0_back\""));
        assertTrue(paper.contains("\"custom_model_data\": 1001 }, \"model\": \"item/cards/1_hearts\""));
        assertTrue(paper.contains("\"custom_model_data\": 1052 }, \"model\": \"item/cards/13_spades\""));
    }

    @Test
    void withoutVaultLogsSevereAndIsDisabled() {
        Console c = new Console(dir, false);
        String out = c.run("join alice 500", "op alice", "alice /bj create t1");
        assertTrue(out.contains("SEVERE [Blackjack] - Disabled due to no Vault dependency found!"));
        assertTrue(out.contains("[alice] Unknown command."));
        assertFalse(out.contains("Enabled!"));
        assertFalse(Files.exists(c.data("resourcepack")));
    }

}
