// Stand-in for Minecraft's Style (plain: a colour and the format flags).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.EnumSet;

public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final TextColor color;
    private final EnumSet<ChatFormatting> formats;

    private Style(TextColor color, EnumSet<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    /** applyFormat: a colour replaces the colour, a format code is added, RESET clears. */
    public Style m_131157_(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return f_131099_;
        if (f.m_126661_()) return new Style(TextColor.m_131270_(f), formats);
        EnumSet<ChatFormatting> fs = EnumSet.copyOf(formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : formats);
        fs.add(f);
        return new Style(color, fs);
    }
}
