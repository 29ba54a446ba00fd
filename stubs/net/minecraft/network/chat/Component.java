// Stand-in for Minecraft's Component (plain: only what the mod calls). toString() is not the text; ask getString().
package net.minecraft.network.chat;

public interface Component {
    /** The plain text: literal text, or the key of a translatable part, followed by the siblings' text. */
    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    /** translatable: no language files in the host, so getString() gives the key. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent("", null);
    }
}
