// Stand-in for Epic Fight's Animations (plain: only the constants the mod uses).
package yesman.epicfight.gameasset;

import yesman.epicfight.api.animation.types.StaticAnimation;

/**
 * Set at class load here; Epic Fight fills these during animation registration.
 */
public class Animations {
    public static final StaticAnimation BIPED_STEP_FORWARD = new StaticAnimation("epicfight:biped/skill/step_forward");
    public static final StaticAnimation BIPED_STEP_BACKWARD = new StaticAnimation("epicfight:biped/skill/step_backward");
    public static final StaticAnimation BIPED_STEP_LEFT = new StaticAnimation("epicfight:biped/skill/step_left");
    public static final StaticAnimation BIPED_STEP_RIGHT = new StaticAnimation("epicfight:biped/skill/step_right");
    public static final StaticAnimation BIPED_ROLL_FORWARD = new StaticAnimation("epicfight:biped/skill/roll_forward");
}
