/*
 * Every test starts a fresh server in its own temporary folder with Vault present, where alice, an
 * operator, builds table t1. Deals are random, so the tests either retry through Console.sit or
 * loop until the case they need turns up, with a cap so that a run cannot hang. Balances are read
 * before and after each action to check what a bet, a double, a payout or a refund did.
 */
package com.quaderia.blackjack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6 to 9: sitting and betting, playing, replaying and leaving, at a table at 0 64 0 facing south. */
class GameTest {

    @TempDir
    Path dir;
    Console c;

    @BeforeEach
    void start() {
        c = new Console(dir, true);
        // Alice starts with 1,000,000 so she can afford 1000 rounds at a stake of up to 200: even
        // 1000 doubled losses cost only 200,000.
        c.run("join alice 1000000", "op alice", "alice /bj create t1");
    }

    @Test
    void sittingBetsAndOpensTheMenu() {
        // With 99, poor is below the 100 bet, so the seat refuses poor and the balance below shows
        // nothing was taken.
        assertTrue(c.run("join poor 99", "poor use 0 64 4").contains("[poor] You need $100.0 to play."));
        assertEquals(99, c.balance("poor"));

        String menu = c.sit("alice", 0);
        assertTrue(menu.contains("view Blackjack"));
        // Model id 1000 is the card back, so this paper is the dealer's face-down card.
        assertTrue(menu.contains("1 PAPER 1000 Hidden Card"));
        assertTrue(menu.contains("8 RED_WOOL - Dealer's Hand: ?"));
        assertTrue(menu.contains("31 YELLOW_STAINED_GLASS_PANE - DOUBLE"));
        assertTrue(menu.contains("33 RED_STAINED_GLASS_PANE - STAND"));
        // Each of these slots must hold a paper whose model id is a four-digit number from 1000 to
        // 1099, that is, a card shown face up.
        for (int slot : new int[] {0, 45, 46})
            assertTrue(Pattern.compile("(?m)^" + slot + " PAPER 10\\d\\d ").matcher(menu).find(), "card in " + slot);
        assertTrue(menu.contains("53 BLUE_WOOL - Your Hand: "));
        String entities = c.run("entities");
        assertTrue(entities.contains("armor_stand at 1.00 64.20 5.00 passengers [alice]"));
        assertTrue(entities.contains("text \"alice | Score: "));

        c.run("join bob 1000");
        // The seat is already taken, so bob is turned away and, as the next line shows, not
        // charged.
        assertTrue(c.run("bob use 0 64 4").contains("[bob] This seat is taken."));
        assertEquals(1000, c.balance("bob"));
        // No click takes an item out of the menu.
        assertEquals(menu.substring(menu.indexOf("view")), c.run("alice click 45", "alice click 8", "alice gui"));

        // A natural on the first deal settles at once: the menu shows the result and REPLAY, the label the result.
        c.run("join carol 1000000");
        // Carol sits at the seat at x 1 and is reseated until a deal settles at once and shows
        // REPLAY in slot 31.
        String out = c.sit("carol", 1, "31 LIGHT_BLUE_STAINED_GLASS_PANE - REPLAY") + c.run("entities");
        // Once the round is settled, the dealer's score is a number instead of "?".
        assertTrue(out.matches("(?s).*\n8 RED_WOOL - Dealer's Hand: \\d+\n.*"));
        assertTrue(out.contains("text \"carol | BLACKJACK!\"") || out.contains("text \"carol | Final: "));
    }

    @Test
    void roundsPayByTheirOutcome() {
        c.sit("alice", 0);
        String hit = c.run("alice click 29", "alice gui");
        // A hit either adds a third card in slot 47 or busts, and a bust loses the 100 at once.
        assertTrue(hit.contains("\n47 PAPER") || hit.contains("[alice] You lost 100.0"));
        // Standing settles the round, so every pass of the loop below starts with REPLAY in slot
        // 31.
        c.run("alice click 33");

        Set<String> outcomes = Set.of("You won", "You lost", "Push!", "Blackjack! You won", "You won doubled",
                "You lost doubled");
        Set<String> seen = new HashSet<>();
        Pattern told = Pattern.compile("\\[alice\\] (You won|You lost|Blackjack! You won|Push!) ?(\\S*)");
        for (int round = 0; round < 1000 && !seen.containsAll(outcomes); round++) {
            double before = c.balance("alice");
            // Slot 31 is REPLAY here, so this click bets 100 and deals a new round.
            String out = c.run("alice click 31");
            boolean doubled = false;
            // If STAND still shows, the round is open, and slot 31 now means DOUBLE: even rounds
            // double and odd ones stand.
            if (c.run("alice gui").contains("STAND")) {
                doubled = round % 2 == 0;
                out += c.run(doubled ? "alice click 31" : "alice click 33");
            }
            double stake = doubled ? 200 : 100;
            // The value before was read ahead of the replay bet, so this change is the net result:
            // a doubled win is +200, and a natural is +150 (100 bet, 250 paid).
            double change = c.balance("alice") - before;
            Matcher m = told.matcher(out);
            assertTrue(m.find(), out);
            switch (m.group(1)) {
                case "You won" -> assertEquals(stake, change);
                case "Blackjack! You won" -> assertEquals(150, change);
                case "Push!" -> assertEquals(0, change);
                default -> assertEquals(-stake, change);
            }
            if (m.group(1).startsWith("You"))
                assertEquals(m.group(1).equals("You won") ? 2 * stake : stake, Double.parseDouble(m.group(2)));
            // Doubled wins and losses count as outcomes of their own. A natural is never doubled
            // because it settles before STAND appears.
            seen.add(m.group(1) + (doubled ? " doubled" : ""));
            String settled = c.run("alice gui");
            assertTrue(settled.matches("(?s).*\n8 RED_WOOL - Dealer's Hand: \\d+\n.*31 LIGHT_BLUE_STAINED_GLASS_PANE - REPLAY.*"));
            assertFalse(settled.contains("Hidden Card"));
        }
        assertTrue(seen.containsAll(outcomes), seen.toString());
    }

    @Test
    void doubleAndReplayNeedTheMoney() {
        // Each try a new player with 150: after the bet, 50 is left, too little to double or replay.
        for (int i = 0; i < 100; i++) {
            String p = "p" + i;
            // Each player starts with 150 and sits straight away, without Console.sit, so the
            // first deal is taken as it comes.
            String out = c.run("join " + p + " 150", p + " use 0 64 4", p + " gui");
            // Only an open round shows HIT; a natural settles at once and is skipped.
            if (out.contains("HIT")) {
                out = c.run(p + " click 31", p + " gui");
                // Doubling needs another 100, and only 50 is left, so it is refused.
                assertTrue(out.contains("[" + p + "] Not enough money to double!"));
                assertTrue(out.contains("29 LIME_STAINED_GLASS_PANE - HIT"), "the round goes on");
                c.run(p + " click 33");
                // A push refunds the bet back to 150 and a win brings the balance to 250, so below
                // 100 means the round was lost and 50 is left.
                if (c.balance(p) < 100) {
                    out = c.run(p + " click 31", p + " gui", "entities");
                    assertTrue(out.contains("[" + p + "] Not enough money to replay!"));
                    // "view Crafting" is the player's own inventory, so the menu has closed.
                    assertTrue(out.contains("view Crafting"));
                    assertFalse(out.contains("passengers [" + p + "]"));
                    // split with limit -1 keeps trailing empty parts, so its length minus 1 counts
                    // the OPEN labels: all three seats are free again.
                    assertEquals(3, out.split("text \"OPEN\"", -1).length - 1);
                    return;
                }
            }
            // Dismounting frees the seat for the next player.
            c.run(p + " dismount");
        }
        throw new AssertionError("no round was lost in 100 tries");
    }

    @Test
    void replayDealsANewRoundInTheSameMenu() {
        c.sit("alice", 0);
        c.run("alice click 33");
        double before = c.balance("alice");
        String out = c.run("alice click 31", "alice gui");
        // The replay takes 100. A natural pays 250 and a push refunds 100 at once, so that amount
        // is taken back off before the balances are compared.
        assertEquals(before - 100, c.balance("alice") - (out.contains("Blackjack! You won 250.0") ? 250
                : out.contains("Push!") ? 100 : 0));
        assertTrue(out.contains("view Blackjack"));
        assertTrue(out.contains("HIT") || out.contains("REPLAY"));
    }

    @Test
    void leavingForfeitsTheRoundAndAFinishedRoundEndsAfterAMinute() {
        c.run("join bob 1000");
        c.sit("alice", 0);
        c.sit("bob", 1);
        // Closing the menu and dismounting both count as leaving, so both seats and their armor
        // stands are freed.
        String out = c.run("alice close", "bob dismount", "entities");
        assertTrue(out.contains("[alice] You left the table."));
        assertTrue(out.contains("[bob] You left the table."));
        assertFalse(out.contains("armor_stand"));
        assertEquals(3, out.split("text \"OPEN\"", -1).length - 1);
        assertTrue(out.contains("alice at 1.00 65.00 5.00"));

        c.sit("alice", 0);
        c.run("alice click 33");
        // The round finished when alice stood. After 1199 ticks she is still seated, and the
        // 1200th tick (one minute at 20 ticks a second) unseats her.
        assertTrue(c.run("wait 1199", "entities").contains("passengers [alice]"));
        out = c.run("wait 1", "entities", "alice gui");
        assertFalse(out.contains("passengers [alice]"));
        assertEquals(3, out.split("text \"OPEN\"", -1).length - 1);
        assertTrue(out.contains("view Crafting"));
    }
}
