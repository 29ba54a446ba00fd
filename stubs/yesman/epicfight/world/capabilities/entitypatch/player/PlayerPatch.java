// Stand-in for Epic Fight's PlayerPatch (plain: skill slots, stamina with a regeneration wait, event listener).
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    /** Stub-only: stamina regained per tick once the regeneration wait is over. */
    public static final float STAMINA_REGEN_PER_TICK = 0.1F;

    private final PlayerEventListener eventListener = new PlayerEventListener(this);
    private final Map<SkillSlots, SkillContainer> containers = new EnumMap<>(SkillSlots.class);
    /** Enough for the mod's costliest skill (60), so every skill can be cast from a full bar. */
    private float maxStamina = 100.0F;
    private float stamina = maxStamina;
    private int staminaRegenAwaitTicks = 20;
    private int ticksSinceStaminaDrop;

    public PlayerPatch(T original) {
        super(original);
        for (SkillSlots slot : SkillSlots.values()) containers.put(slot, new SkillContainer(this, slot));
    }

    public PlayerEventListener getEventListener() { return eventListener; }

    public float getStamina() { return stamina; }

    public float getMaxStamina() { return maxStamina; }

    public void setStamina(float value) {
        float next = Math.max(0.0F, Math.min(maxStamina, value));
        if (next < stamina) ticksSinceStaminaDrop = 0;
        stamina = next;
    }

    public void setStaminaRegenAwaitTicks(int ticks) { staminaRegenAwaitTicks = ticks; }

    /** Stub-only: sets max stamina (stamina is capped to it). */
    public void setMaxStamina(float value) {
        maxStamina = Math.max(0.0F, value);
        if (stamina > maxStamina) stamina = maxStamina;
    }

    /** Stub-only: one tick of stamina regeneration (after the wait since stamina last dropped). */
    public void tickStamina() {
        if (stamina >= maxStamina) return;
        if (ticksSinceStaminaDrop < staminaRegenAwaitTicks) {
            ticksSinceStaminaDrop++;
            return;
        }
        stamina = Math.min(maxStamina, stamina + STAMINA_REGEN_PER_TICK);
    }

    public SkillContainer getSkill(SkillSlots slot) { return containers.get(slot); }

    /** Stub-only: puts the skill into its category's slot (old skill's onRemoved, new skill's onInitiate). */
    public SkillContainer learn(Skill skill) {
        SkillContainer container = containers.get(SkillSlots.of(skill.getCategory()));
        container.setSkill(skill);
        return container;
    }
}
