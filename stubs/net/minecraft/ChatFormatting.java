// Stand-in for Minecraft's ChatFormatting (plain: only what the mod calls).
package net.minecraft;

public enum ChatFormatting {
    GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA),
    BLUE('9', 0x5555FF), GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555), LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55), WHITE('f', 0xFFFFFF),
    RESET('r', null);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    /** getColor: the RGB colour, or null for a format code. */
    public Integer m_126665_() { return color; }

    /** isColor */
    public boolean m_126661_() { return color != null; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
