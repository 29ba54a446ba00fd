// Stand-in for playerAnimator's KeyframeAnimationPlayer: plays one KeyframeAnimation tick by tick.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int currentTick = 0;

    public KeyframeAnimationPlayer(KeyframeAnimation animation) {
        this.data = animation;
    }

    public KeyframeAnimation getData() { return data; }

    public int getTick() { return currentTick; }

    @Override
    public boolean isActive() {
        return data.isInfinite() || currentTick < data.getLength();
    }

    @Override
    public void tick() {
        if (!isActive()) return;
        currentTick++;
        if (data.isInfinite() && data.getLength() > 0 && currentTick >= data.getLength()) currentTick = 0;
    }
}
