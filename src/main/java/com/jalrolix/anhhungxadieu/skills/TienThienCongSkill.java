/*
 * The passive part hooks into the skill's lifecycle: onInitiate and onRemoved add or take off two
 * ADDITION modifiers, but only on the logical server. applyPassive first calls removePassive, so
 * each start rebuilds the pair from the current config. A cast checks the configured stamina cost,
 * plays the particles, sound and animation, and then calls applyActiveBuff. applyActiveBuff adds
 * one MULTIPLY_TOTAL modifier and one ADDITION modifier. It then schedules a TickTask through
 * TickScheduler, keyed by MOD_SPD_UUID, which strips both modifiers after the configured number of
 * seconds.
 */
package com.jalrolix.anhhungxadieu.skills;

import com.jalrolix.anhhungxadieu.config.AHXDConfig;
import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Identity skill in two parts. A passive part lasts while the skill is held, and an active part
 * of the configured length is cast for stamina (values from AHXDConfig). Every modifier is tied
 * to a fixed UUID so it can be found and removed again.
 */
public class TienThienCongSkill extends Skill {

    /**
     * Lookups and removals match modifiers only by these UUIDs, so the four must stay distinct and
     * unchanged. MOD_SPD_UUID also keys the scheduled removal task.
     */
    private static final UUID MOD_HP_UUID = UUID.fromString("a1b2c3d4-1001-1001-1001-000000000001");
    private static final UUID MOD_KB_UUID = UUID.fromString("a1b2c3d4-1001-1001-1001-000000000002");
    private static final UUID MOD_SPD_UUID = UUID.fromString("a1b2c3d4-1001-1001-1001-000000000003");
    private static final UUID MOD_ARMOR_UUID = UUID.fromString("a1b2c3d4-1001-1001-1001-000000000004");
    private static final long BUFF_MS = 10_000;

    public TienThienCongSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<TienThienCongSkill> createSkillBuilder() {
        return new SkillBuilder<TienThienCongSkill>().setCategory(SkillCategories.IDENTITY).setActivateType(ActivateType.ONE_SHOT).setResource(Resource.STAMINA);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        PlayerPatch<?> patch = container.getExecutor();
        // Attributes are changed only on the logical server, and the cast to ServerPlayerPatch
        // depends on this branch.
        if (!patch.isLogicalClient()) applyPassive((ServerPlayerPatch) patch);
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        PlayerPatch<?> patch = container.getExecutor();
        // Only the passive pair is removed here; the active modifiers are left to their scheduled
        // removal task.
        if (!patch.isLogicalClient()) removePassive((ServerPlayerPatch) patch);
    }

    private void applyPassive(ServerPlayerPatch patch) {
        // A saved modifier from an earlier start holds the old config value: take it off first.
        removePassive(patch);
        Player player = patch.getOriginal();
        AttributeInstance hp = player.m_21051_(Attributes.f_22276_);
        // Right after removePassive this lookup is normally null, so the modifier is added; an
        // attribute with no instance is skipped without error.
        if (hp != null && hp.m_22111_(MOD_HP_UUID) == null)
            hp.m_22125_(new AttributeModifier(MOD_HP_UUID,"ahxd_ttc_hp", AHXDConfig.get().ttcPassiveHpBonus, AttributeModifier.Operation.ADDITION));
        AttributeInstance kb = player.m_21051_(Attributes.f_22278_);
        if (kb != null && kb.m_22111_(MOD_KB_UUID) == null)
            kb.m_22125_(new AttributeModifier(MOD_KB_UUID,"ahxd_ttc_kb", AHXDConfig.get().ttcPassiveKnockbackBonus, AttributeModifier.Operation.ADDITION));
    }

    /**
     * Called both when the skill is removed and as the first step of applyPassive.
     */
    private void removePassive(ServerPlayerPatch patch) {
        Player player = patch.getOriginal();
        AttributeInstance hp = player.m_21051_(Attributes.f_22276_);
        if (hp != null) hp.m_22120_(MOD_HP_UUID);
        AttributeInstance kb = player.m_21051_(Attributes.f_22278_);
        if (kb != null) kb.m_22120_(MOD_KB_UUID);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        // The threshold is the configured stamina cost.
        return container.getExecutor().getStamina() >= AHXDConfig.get().ttcStaminaCost;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch serverPatch = container.getServerExecutor();
        // Without a server executor, nothing is played or applied.
        if (serverPatch == null) return;
        ServerPlayer sp = serverPatch.getOriginal();

        EffectUtil.fxChanKhiGiaCuong((ServerLevel) sp.m_9236_(), sp);
        
        if (sp.m_9236_() != null)
            sp.m_9236_().m_5594_(null, sp.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1f, 2f);
        
        AnimUtil.play(sp, "tien_thien_cong_active");
        applyActiveBuff(serverPatch);
    }

    private void applyActiveBuff(ServerPlayerPatch patch) {
        Player player = patch.getOriginal();
        AttributeInstance spd = player.m_21051_(Attributes.f_22283_);
        // Skipping when the modifier is already present means a recast within the buff does not
        // stack the bonus; the recast's removal task replaces the pending one.
        if (spd != null && spd.m_22111_(MOD_SPD_UUID) == null)
            spd.m_22118_(new AttributeModifier(MOD_SPD_UUID,"ahxd_ttc_spd", AHXDConfig.get().ttcActiveAtkSpdBonus, AttributeModifier.Operation.MULTIPLY_TOTAL));
        // The speed modifier uses MULTIPLY_TOTAL and scales the final value by (1 + amount), so
        // 0.2 gives ×1.2; the armor modifier adds a flat amount.
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null && armor.m_22111_(MOD_ARMOR_UUID) == null)
            armor.m_22118_(new AttributeModifier(MOD_ARMOR_UUID,"ahxd_ttc_armor", AHXDConfig.get().ttcActiveArmorBonus, AttributeModifier.Operation.ADDITION));
        
        // The configured seconds at 20 ticks per second.
        int buffTicks = AHXDConfig.get().ttcBuffDurationSeconds * 20;

        // Remove the temporary modifiers once the buff duration has passed
        MinecraftServer server = player.m_20194_();
        // With ttcBuffDurationSeconds = 10, buffTicks is 200, and the task is set for the value
        // m_129921_ returns plus 200.
        if (server != null)
            TickScheduler.schedule(player, MOD_SPD_UUID, new TickTask(
                server.m_129921_() + buffTicks, () -> {
                    // The attribute instances are looked up again from the captured player when
                    // the task runs, not when it is scheduled.
                    AttributeInstance spdAttr = player.m_21051_(Attributes.f_22283_);
                    if (spdAttr != null) spdAttr.m_22120_(MOD_SPD_UUID);
                    AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
                    if (armorAttr != null) armorAttr.m_22120_(MOD_ARMOR_UUID);
                }));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        // The request carries this container's slot and passes args through unchanged.
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
