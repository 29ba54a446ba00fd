// Stand-in for Minecraft's TextColor (plain: an RGB value).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) { this.value = value; }

    /** fromLegacyFormat */
    public static TextColor m_131270_(ChatFormatting f) {
        Integer c = f.m_126665_();
        // Makes a new instance per call; Minecraft returns a cached one.
        return c == null ? null : new TextColor(c);
    }

    @Override
    public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }

    @Override
    public int hashCode() { return value; }
}
