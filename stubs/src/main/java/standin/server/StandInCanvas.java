// Stand-in for a Paper server's map canvas: keeps its 128x128 pixels.
package standin.server;

import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapFont;
import org.bukkit.map.MapPalette;

public class StandInCanvas implements MapCanvas {
    private final byte[] pixels = new byte[128 * 128];

    @Override
    public void setPixel(int x, int y, byte color) {
        if (x >= 0 && y >= 0 && x < 128 && y < 128)
            pixels[y * 128 + x] = color;
    }

    @Override
    public byte getPixel(int x, int y) {
        return x >= 0 && y >= 0 && x < 128 && y < 128 ? pixels[y * 128 + x] : 0;
    }

    /** Draws the text in black, glyph after glyph with one pixel between them. */
    @Override
    public void drawText(int x, int y, MapFont font, String text) {
        byte black = MapPalette.matchColor(0, 0, 0);
        for (char ch : text.toCharArray()) {
            MapFont.CharacterSprite sprite = font.getChar(ch);
            for (int row = 0; row < sprite.getHeight(); row++) {
                for (int col = 0; col < sprite.getWidth(); col++) {
                    if (sprite.get(row, col))
                        setPixel(x + col, y + row, black);
                }
            }
            x += sprite.getWidth() + 1;
        }
    }
}
