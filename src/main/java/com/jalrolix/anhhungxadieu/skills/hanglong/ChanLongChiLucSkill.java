package com.jalrolix.anhhungxadieu.skills.hanglong;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

/**
 * =====================================================
 * CHÂN LONG CHI LỤC — Passive
 * =====================================================
 * Loại      : PASSIVE — tự động áp dụng mỗi khi gây damage
 *
 * ĐẶC ĐIỂM:
 *   - IS_PASSIVE, không cần stamina
 *   - Damage bonus theo % HP còn lại của mục tiêu gần nhất trước mặt:
 *       bonus = 1.0 + (targetHP% * 0.5)
 *       → Mục tiêu 100% HP → +50% damage
 *       → Mục tiêu 10% HP → +5% damage
 */
public class ChanLongChiLucSkill extends Skill {

    // UUID listener duy nhất cho ChanLongChiLuc
    private static final UUID LISTENER_UUID =
            UUID.fromString("aaaa1001-1001-1001-1001-000000000016");

    /**
     * Built through createSkillBuilder(), which makes this a PASSIVE skill with no resource cost.
     */
    public ChanLongChiLucSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    /**
     * PASSIVE category and Resource.NONE: the skill has no cost and is never cast by the player.
     */
    public static SkillBuilder<ChanLongChiLucSkill> createSkillBuilder() {
        return new SkillBuilder<ChanLongChiLucSkill>()
                .setCategory(SkillCategories.PASSIVE)
                .setResource(Resource.NONE);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);

        // Đăng ký MODIFY_DAMAGE_EVENT listener lên ServerPlayerPatch
        if (container.getExecutor().isLogicalClient()) return;

        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;

        PlayerEventListener listener = patch.getEventListener();
        // Removing first under the same fixed UUID keeps a repeated onInitiate from stacking two
        // multipliers on one hit.
        listener.removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, LISTENER_UUID);

        listener.addEventListener(
                PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT,
                LISTENER_UUID,
                evt -> {
                    // The lambda keeps this patch, so it stays tied to the player it was
                    // registered for until onRemoved drops it.
                    ServerPlayer p = patch.getOriginal();

                    // Tìm mục tiêu gần nhất trước mặt (8 blocks, độ rộng 2.0)
                    List<LivingEntity> nearby = HLUtil.front(p, 8f, 2f);
                    // With nobody in front, the damage event passes through with no modifier
                    // attached.
                    if (nearby.isEmpty()) return;
                    LivingEntity t = HLUtil.nearest(p, nearby);
                    if (t == null) return;

                    // hpPct: 0.0 (chết) → 1.0 (full HP)
                    float hpPct = t.m_21223_() / t.m_21233_();
                    // Bonus = 1.0 + hpPct * 0.5
                    // → HP 90% → +45% dmg
                    // → HP 50% → +25% dmg
                    // → HP 10% → +5%  dmg
                    float bonus = 1.0f + hpPct * 0.5f;
                    // Example: a target at 30 of 40 HP gives hpPct 0.75, so bonus is 1.375, about
                    // +37.5%; the lowest possible factor is 1.0.
                    evt.attachValueModifier(ValueModifier.multiplier(bonus));
                }
        );

        // Thông báo người chơi (chỉ server message)
        ServerPlayer player = patch.getOriginal();
        player.m_213846_(
                Component.m_237113_("§6[Chân Long Chi Lực] §7Passive: damage tăng theo HP quái!"));
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);

        // Hủy đăng ký listener khi skill bị xóa
        if (container.getExecutor().isLogicalClient()) return;

        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch != null) {
            // Must use the same LISTENER_UUID as onInitiate, or the multiplier outlives the skill.
            patch.getEventListener()
                    .removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, LISTENER_UUID);
        }
    }

    /**
     * Left empty because the passive does all its work in the damage listener.
     */
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        // PASSIVE — không cần xử lý, tất cả logic trong MODIFY_DAMAGE_EVENT bên trên
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
