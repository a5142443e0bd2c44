/*
 * Paints a hand of cards onto a 128x128 map canvas. It fills a green background, then lays the
 * cards left to right, overlapping and centred, each drawn as a bordered rectangle with its rank
 * and a suit letter. For the dealer's hand it reads the session's finished flag, so the second
 * card stays a gray "?" card until the round ends. super(true) makes the renderer contextual, so
 * render receives the viewing player, though the output does not depend on them.
 */
package com.quaderia.blackjack.game;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapFont;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;
import org.bukkit.map.MinecraftFont;

public class HandMapRenderer extends MapRenderer {

    private final Hand hand;
    private final boolean isDealer;
    private final GameSession session;

    public HandMapRenderer(Hand hand, boolean isDealer, GameSession session) {
        super(true);
        this.hand = hand;
        this.isDealer = isDealer;
        this.session = session;
    }

    @Override
    public void render(MapView map, MapCanvas canvas, Player player) {
        // Green felt background
        // Color 0 is transparent, need MapPalette matching
        byte bgColor = MapPalette.matchColor(34, 139, 34);
        for (int x = 0; x < 128; x++) {
            for (int y = 0; y < 128; y++) {
                canvas.setPixel(x, y, bgColor);
            }
        }

        // Render Cards
        List<Card> cards = hand.getCards();
        if (cards.isEmpty())
            return;

        int cardWidth = 24;
        int cardHeight = 36;
        int spacing = 15; // Overlap
        // The hand's width is one 15-pixel step per card plus the 9 pixels of the last card not
        // covered by an overlap. For three cards that is 45+9=54, so startX=(128-54)/2=37 and the
        // cards start at 37, 52 and 67. startY is (128-36)/2=46.
        int startX = (128 - (cards.size() * spacing + (cardWidth - spacing))) / 2;
        int startY = (128 - cardHeight) / 2; // Vertical center

        int i = 0;
        for (Card card : cards) {
            // Logic: If Dealer and NOT Finished and it is 2nd card (index 1), Hide it.
            // Index 0 is First Card (Face Up).
            // Index 1 is Second Card (Hole card) -> Hide.
            boolean hidden = isDealer && !session.isFinished() && i == 1;

            drawCard(canvas, startX + (i * spacing), startY, card, hidden);
            i++;
        }
    }

    /**
     * Drawing order is fill, then border, then text, so the border and symbols sit on top of the
     * card's background.
     */
    private void drawCard(MapCanvas canvas, int x, int y, Card card, boolean hidden) {
        int w = 24;
        int h = 36;
        byte white = MapPalette.matchColor(255, 255, 255);
        byte black = MapPalette.matchColor(0, 0, 0);
        byte red = MapPalette.matchColor(255, 0, 0);
        byte gray = MapPalette.matchColor(128, 128, 128);

        byte bg = hidden ? gray : white;

        // Fill
        for (int dx = 0; dx < w; dx++) {
            for (int dy = 0; dy < h; dy++) {
                canvas.setPixel(x + dx, y + dy, bg);
            }
        }

        // Border
        for (int dx = 0; dx < w; dx++) {
            canvas.setPixel(x + dx, y, black);
            canvas.setPixel(x + dx, y + h - 1, black);
        }
        for (int dy = 0; dy < h; dy++) {
            canvas.setPixel(x, y + dy, black);
            canvas.setPixel(x + w - 1, y + dy, black);
        }

        // A hidden card shows only a "?" drawn with the canvas's own text routine and returns
        // before revealing rank or suit.
        if (hidden) {
            // Draw '?' in center
            canvas.drawText(x + 8, y + 12, MinecraftFont.Font, "?");
            return;
        }

        // Symbols
        Card.Suit suit = card.getSuit();
        Card.Rank rank = card.getRank();

        // Hearts and diamonds use red; clubs and spades use black.
        boolean isRed = (suit == Card.Suit.HEARTS || suit == Card.Suit.DIAMONDS);
        byte textColor = isRed ? red : black;

        // Rank
        String rankStr = rank.getSymbol();
        // The rank goes near the top-left corner at offset (3,4) and the suit letter lower down at
        // (8,18).
        drawSimpleText(canvas, x + 3, y + 4, rankStr, textColor);

        // Suit (Simple char)
        String suitChar = "?";
        switch (suit) {
            case HEARTS -> suitChar = "H";
            case DIAMONDS -> suitChar = "D";
            case CLUBS -> suitChar = "C";
            case SPADES -> suitChar = "S";
        }
        drawSimpleText(canvas, x + 8, y + 18, suitChar, textColor);
    }

    /**
     * Draws text glyph by glyph in one palette colour. It skips the whole string if the font
     * rejects it; otherwise it sets each pixel marked in a character's sprite and advances by the
     * sprite width plus a one-pixel gap.
     */
    private void drawSimpleText(MapCanvas canvas, int x, int y, String text, byte color) {
        // Use Minecraft Font
        MapFont font = MinecraftFont.Font;
        if (!font.isValid(text))
            return;

        int currentX = x;
        for (char c : text.toCharArray()) {
            MapFont.CharacterSprite sprite = font.getChar(c);
            // Draw sprite
            for (int r = 0; r < sprite.getHeight(); r++) {
                for (int cPos = 0; cPos < sprite.getWidth(); cPos++) {
                    if (sprite.get(r, cPos)) {
                        canvas.setPixel(currentX + cPos, y + r, color);
                    }
                }
            }
            currentX += sprite.getWidth() + 1; // Spacing
        }
    }
}
