// Stand-in for Epic Fight's DodgeSkill (plain: a dodge-category skill holding its step animations).
package yesman.epicfight.skill.dodge;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;

public class DodgeSkill extends Skill {
    public static class Builder extends yesman.epicfight.skill.SkillBuilder<DodgeSkill> {
        protected StaticAnimation[] animations = new StaticAnimation[0];

        public Builder setAnimations(StaticAnimation... animations) {
            this.animations = animations;
            return this;
        }
    }

    public static Builder createDodgeBuilder() {
        Builder builder = new Builder();
        builder.setCategory(SkillCategories.DODGE).setActivateType(ActivateType.ONE_SHOT).setResource(Resource.STAMINA);
        return builder;
    }

    /**
     * Unlike Epic Fight's DodgeSkill, this stub leaves executeOnServer empty, so casting it plays
     * none of these animations.
     */
    protected final StaticAnimation[] animations;

    public DodgeSkill(Builder builder) {
        super(builder);
        this.animations = builder.animations;
    }
}
