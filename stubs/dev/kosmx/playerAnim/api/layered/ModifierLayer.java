// Stand-in for playerAnimator's ModifierLayer: holds the animation currently played on a player layer.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;
    private AbstractFadeModifier fade;

    public ModifierLayer() {}

    public T getAnimation() { return animation; }

    /** Switches to newAnimation (null stops) through the fade. */
    public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, T newAnimation) {
        this.animation = newAnimation;
        this.fade = fadeModifier;
    }
}
