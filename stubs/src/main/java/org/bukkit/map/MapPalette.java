// Stand-in for Paper's API 1.20.4: map colours, here a small palette whose index is the colour byte.
package org.bukkit.map;

public final class MapPalette {
    // Index 0 is transparent, as on a real map.
    private static final int[] COLORS = {0, 0x000000, 0xFFFFFF, 0x808080, 0xFF0000, 0x228B22, 0x0000FF, 0xFFFF00};

    private MapPalette() {
    }

    public static byte matchColor(int r, int g, int b) {
        int best = 1;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 1; i < COLORS.length; i++) {
            int dr = r - (COLORS[i] >> 16 & 0xFF);
            int dg = g - (COLORS[i] >> 8 & 0xFF);
            int db = b - (COLORS[i] & 0xFF);
            long distance = (long) dr * dr + (long) dg * dg + (long) db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return (byte) best;
    }
}
