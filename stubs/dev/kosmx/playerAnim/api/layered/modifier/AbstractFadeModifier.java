// Stand-in for playerAnimator's AbstractFadeModifier (plain: a fade length and its easing).
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.core.util.Ease;

public abstract class AbstractFadeModifier {
    protected final int length;

    protected AbstractFadeModifier(int length) {
        this.length = length;
    }

    /** How far (0..1) the fade has gone after the given ticks. */
    public abstract float getAlpha(float progressTicks);

    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
        return new AbstractFadeModifier(length) {
            @Override
            public float getAlpha(float progressTicks) {
                if (this.length <= 0) return 1f;
                return ease.invoke(Math.max(0f, Math.min(1f, progressTicks / this.length)));
            }
        };
    }
}
