/*
 * Renders a fixed dealer hand, the two of spades and the ten of hearts, onto fresh map canvases,
 * once while alice's round runs and once after she stands. The renderer is given the session of
 * alice's seat, so whether the hole card shows depends on that live round. The pixels checked are
 * map palette colors, and the letters are compared to MinecraftFont sprites pixel by pixel.
 */
package com.quaderia.blackjack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quaderia.blackjack.game.Card;
import com.quaderia.blackjack.game.GameSession;
import com.quaderia.blackjack.game.Hand;
import com.quaderia.blackjack.game.HandMapRenderer;

import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.map.MapFont;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapView;
import org.bukkit.map.MinecraftFont;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.server.StandInCanvas;

/** Job 12: a hand drawn on a map as the server calls the renderer, the hole card hidden until the round is settled. */
class HandMapRendererTest {

    @TempDir
    Path dir;

    /**
     * Every pixel the sprite sets must have the glyph color, and every other pixel in its box must
     * be white, the color of the card face.
     */
    private static void assertGlyph(StandInCanvas canvas, int x, int y, char ch, byte color) {
        MapFont.CharacterSprite sprite = MinecraftFont.Font.getChar(ch);
        byte white = MapPalette.matchColor(255, 255, 255);
        for (int row = 0; row < sprite.getHeight(); row++) {
            for (int col = 0; col < sprite.getWidth(); col++)
                assertEquals(sprite.get(row, col) ? color : white, canvas.getPixel(x + col, y + row), ch + " " + col + "," + row);
        }
    }

    @Test
    void drawsTheDealersHandWithTheHoleCardGreyWhileTheRoundRuns() {
        Console c = new Console(dir, true);
        c.run("join alice 1000", "op alice", "alice /bj create t1");
        c.sit("alice", 0);
        // The session is looked up through the seat block at 0 64 4 where alice sits.
        GameSession session = BlackjackPlugin.getInstance().getTableManager()
                .getSeatAt(new Location(Bukkit.getWorld("world"), 0, 64, 4)).getSession();
        Hand hand = new Hand();
        hand.addCard(new Card(Card.Suit.SPADES, Card.Rank.TWO));
        hand.addCard(new Card(Card.Suit.HEARTS, Card.Rank.TEN));
        HandMapRenderer renderer = new HandMapRenderer(hand, true, session);
        MapView map = new MapView() {
        };

        // Two cards 24x36 overlapping by 9: the first at 44,46, the second at 59,46.
        StandInCanvas running = new StandInCanvas();
        renderer.render(map, running, c.server.player("alice"));
        // The corner is outside both cards, so it has the green background.
        assertEquals(MapPalette.matchColor(34, 139, 34), running.getPixel(0, 0));
        assertEquals(MapPalette.matchColor(255, 255, 255), running.getPixel(45, 47));
        // 47,50 is 3 right and 4 down from the first card's corner at 44,46; a spade is drawn in
        // black.
        assertGlyph(running, 47, 50, '2', MapPalette.matchColor(0, 0, 0));
        // 80,80 lies inside the second card (x 59 to 82, y 46 to 81), which is grey while the
        // round runs.
        assertEquals(MapPalette.matchColor(128, 128, 128), running.getPixel(80, 80));

        // Standing settles the round, so the next render shows the hole card.
        c.run("alice click 33");
        StandInCanvas settled = new StandInCanvas();
        renderer.render(map, settled, c.server.player("alice"));
        assertEquals(MapPalette.matchColor(255, 255, 255), settled.getPixel(80, 80));
        // The second card starts at x 59, so its "10" begins at 62, and the "0" 6 pixels on at 68,
        // in red for hearts.
        assertGlyph(settled, 62, 50, '1', MapPalette.matchColor(255, 0, 0));
        assertGlyph(settled, 68, 50, '0', MapPalette.matchColor(255, 0, 0));
    }
}
