// Stand-in for playerAnimator's ModifierLayer: holds the animation currently played on a player layer.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;
    private AbstractFadeModifier fade;

    public ModifierLayer() {}

    public ModifierLayer(T animation) {
        this.animation = animation;
    }

    public T getAnimation() { return animation; }

    public void setAnimation(T animation) {
        this.animation = animation;
        this.fade = null;
    }

    /** Switches to newAnimation (null stops) through the fade. */
    public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, T newAnimation) {
        this.animation = newAnimation;
        this.fade = fadeModifier;
    }

    /** Stub-only: the fade used by the last replaceAnimationWithFade, or null. */
    public AbstractFadeModifier getFade() { return fade; }

    @Override
    public boolean isActive() {
        return animation != null && animation.isActive();
    }

    @Override
    public void tick() {
        if (animation != null) animation.tick();
    }
}
