// Stand-in for Paper's API 1.20.4: the 128x128 pixels a map renderer draws on.
package org.bukkit.map;

public interface MapCanvas {
    void setPixel(int x, int y, byte color);

    byte getPixel(int x, int y);

    void drawText(int x, int y, MapFont font, String text);
}
