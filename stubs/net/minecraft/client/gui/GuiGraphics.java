// Stand-in for Minecraft's GuiGraphics: records the text drawn and the rectangles filled (nothing is rendered).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** Stub-only: in drawing order, every text as given and every rectangle filled as "fill x1,y1 x2,y2 #AARRGGBB". */
    public final List<String> drawn = new ArrayList<>();

    /** drawString; returns the x where the text ends. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(text);
        return x + font.width(text);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        drawn.add(text);
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        drawn.add(text.getString());
    }

    /** fill: recorded, nothing is rendered. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }
}
