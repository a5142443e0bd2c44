// Stand-in for Paper's API 1.20.4: a bitmap font for map canvases.
package org.bukkit.map;

import java.util.HashMap;
import java.util.Map;

public class MapFont {
    private final Map<Character, CharacterSprite> chars = new HashMap<>();

    public void setChar(char ch, CharacterSprite sprite) {
        chars.put(ch, sprite);
    }

    public CharacterSprite getChar(char ch) {
        return chars.get(ch);
    }

    public boolean isValid(String text) {
        // Each character needs a sprite here; Bukkit's MapFont also lets newlines and the section
        // sign through.
        for (char ch : text.toCharArray()) {
            if (!chars.containsKey(ch))
                return false;
        }
        return true;
    }

    public static class CharacterSprite {
        private final int width;
        private final int height;
        private final boolean[] data;

        public CharacterSprite(int width, int height, boolean[] data) {
            this.width = width;
            this.height = height;
            this.data = data;
        }

        public boolean get(int row, int col) {
            return data[row * width + col];
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
