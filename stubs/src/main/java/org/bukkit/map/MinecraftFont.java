// Stand-in for Paper's API 1.20.4: the map font, here 5x7 glyphs for card ranks, suit letters and "?".
package org.bukkit.map;

public class MinecraftFont extends MapFont {
    // Each glyph is seven rows of five pixels, one row a hex byte, the leftmost pixel the 0x10 bit.
    private static final String[] GLYPHS = {
        "A0e11111f111111", "20e11010204081f", "31e01010e01011e", "402060a121f0202", "51f101e0101110e",
        "60608101e11110e", "71f010204080808", "80e11110e11110e", "90e11110f01020c", "1040c040404040e",
        "00e11131519110e", "J0702020202120c", "Q0e11111115120d",
        "K11121418141211", "H1111111f111111", "D1e11111111111e", "C0e11101010110e", "S0f10100e01011e",
        "?0e110102040004"};

    public static final MinecraftFont Font = new MinecraftFont();

    public MinecraftFont() {
        for (String glyph : GLYPHS) {
            boolean[] data = new boolean[35];
            for (int row = 0; row < 7; row++) {
                int bits = Integer.parseInt(glyph.substring(1 + row * 2, 3 + row * 2), 16);
                for (int col = 0; col < 5; col++)
                    data[row * 5 + col] = (bits >> (4 - col) & 1) == 1;
            }
            setChar(glyph.charAt(0), new CharacterSprite(5, 7, data));
        }
    }
}
