// Stand-in for playerAnimator's Ease (a few easing curves).
package dev.kosmx.playerAnim.core.util;

/**
 * Only five of playerAnimator's many easing curves exist here.
 */
public enum Ease {
    LINEAR,
    INSINE,
    OUTSINE,
    INOUTSINE,
    CONSTANT;

    public float invoke(float t) {
        return switch (this) {
            case LINEAR -> t;
            case INSINE -> (float) (1 - Math.cos(t * Math.PI / 2));
            case OUTSINE -> (float) Math.sin(t * Math.PI / 2);
            case INOUTSINE -> (float) (-(Math.cos(Math.PI * t) - 1) / 2);
            case CONSTANT -> 0f;
        };
    }
}
