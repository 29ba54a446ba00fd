// Stand-in for Minecraft's Font (plain: nothing is rendered).
package net.minecraft.client.gui;

public class Font {
    /** Stub-only: a width estimate, 6 pixels per character. */
    public int width(String text) { return text == null ? 0 : text.length() * 6; }
}
