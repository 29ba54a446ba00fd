// Stand-in for playerAnimator's KeyframeAnimation (plain: a name, a length in ticks, looping or not).
package dev.kosmx.playerAnim.core.data;

public final class KeyframeAnimation {
    private final String name;
    private final int length;
    private final boolean infinite;

    public KeyframeAnimation(String name, int lengthTicks, boolean infinite) {
        this.name = name;
        this.length = lengthTicks;
        this.infinite = infinite;
    }

    public String getName() { return name; }
}
