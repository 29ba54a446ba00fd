// Stand-in for Minecraft's KeyMapping (plain: a name, a key code, a category, clicks and held state).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = Collections.synchronizedList(new ArrayList<>());

    private final String name;
    private final int keyCode;
    private final String category;
    private int clickCount;
    private boolean isDown;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
        ALL.add(this);
    }

    /** consumeClick: true once per click that has not been consumed yet. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** isDown */
    public boolean m_90857_() { return isDown; }

    /** getName */
    public String m_90860_() { return name; }

    /** Stub-only: the key code this mapping is bound to. */
    public int getKeyCode() { return keyCode; }

    /** Stub-only: a press of keyCode for every mapping bound to it. */
    public static void click(int keyCode) {
        for (KeyMapping k : all()) if (k.keyCode == keyCode) k.clickCount++;
    }

    /** Stub-only: keyCode held or released for every mapping bound to it. */
    public static void setDown(int keyCode, boolean down) {
        for (KeyMapping k : all()) if (k.keyCode == keyCode) k.isDown = down;
    }

    /** Stub-only: every mapping made so far. */
    public static List<KeyMapping> all() {
        synchronized (ALL) { return new ArrayList<>(ALL); }
    }
}
