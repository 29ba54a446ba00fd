// Stand-in for Epic Fight's SkillContainer (plain: one slot of a player patch and the skill in it).
package yesman.epicfight.skill;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class SkillContainer {
    private final PlayerPatch<?> executor;
    private final SkillSlots slot;
    private Skill skill;

    public SkillContainer(PlayerPatch<?> executor, SkillSlots slot) {
        this.executor = executor;
        this.slot = slot;
    }

    public PlayerPatch<?> getExecutor() { return executor; }

    public ServerPlayerPatch getServerExecutor() {
        return executor instanceof ServerPlayerPatch sp ? sp : null;
    }

    public SkillSlots getSlot() { return slot; }

    public Skill getSkill() { return skill; }

    /** Stub-only: puts a skill in (old one's onRemoved, new one's onInitiate). */
    public void setSkill(Skill newSkill) {
        if (skill == newSkill) return;
        Skill old = skill;
        if (old != null) old.onRemoved(this);
        skill = newSkill;
        if (newSkill != null) newSkill.onInitiate(this);
    }
}
