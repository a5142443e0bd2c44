// Stand-in for Paper's API 1.20.4: a text display entity.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import org.bukkit.Color;

public interface TextDisplay extends Display {
    void text(Component text);

    void setSeeThrough(boolean seeThrough);

    void setShadowed(boolean shadowed);

    void setBackgroundColor(Color color);
}
