/*
 * One-shot identity skill that hits the nearest living entity in front of the player for damage
 * that scales with cultivation realm. canExecute only allows a cast while stamina is at least
 * STAMINA. executeOnServer reads the realm through the private helper and finds targets in a box
 * along the look direction. It then picks the closest target, interrupts its blocking, applies the
 * damage and plays effects, animation, two sounds and a chat message. On the client,
 * getExecutionPacket wraps the slot and args in a CAST request.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.Comparator;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * =====================================================
 * KHÁNG LONG HỮU HỐI — Thần Long Chiêu Thức Hạng Long #1
 * =====================================================
 * Loại      : IDENTITY_SKILL — one-shot, phá khiên + damage lớn
 *
 * CƠ CHẾ:
 *   - Nhắm mục tiêu gần nhất trước mặt (8 blocks)
 *   - Phá shield 1 nhát (ngắt việc dùng item / chặn)
 *   - Damage theo realm: 10000 + (realm × 2000)
 */
public class KhangLongHuuHoiSkill extends Skill {

    /**
     * Threshold checked only in canExecute; executeOnServer does not read it again.
     */
    private static final float STAMINA    = 45f;

    public KhangLongHuuHoiSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<KhangLongHuuHoiSkill> createSkillBuilder() {
        return new SkillBuilder<KhangLongHuuHoiSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    // ---- canExecute: kiểm tra stamina trong canExecute() ----

    @Override
    public boolean canExecute(SkillContainer container) {
        // Both the base checks and the stamina threshold must pass; with 44 stamina the cast is
        // refused even if everything else allows it.
        return super.canExecute(container)
                && container.getExecutor().getStamina() >= STAMINA;
    }

    // ---- executeOnServer ----

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        // Returns without any effect when the container has no server executor.
        if (patch == null) return;

        ServerPlayer player = patch.getOriginal();
        // Uses the local realm helper rather than HLUtil.realm, so a player with the capability
        // present gets the stored realm level even with zero sessions and zero exp. For example,
        // realm 1 gives 12000 damage and realm 5 gives 20000.
        int realm = realm(player);

        // Damage = 10000 + (realm × 2000)
        float dmg = 10000f + (realm * 2000f);

        Vec3 look   = player.m_20154_();
        // Eye position is the start corner of the detection box; the far corner is 8 blocks along
        // the look vector.
        Vec3 start  = player.m_146892_();
        // Vùng phát hiện: 8 blocks trước mặt, mở rộng 2 blocks
        AABB reach  = new AABB(start, start.m_82549_(look.m_82490_(8))).m_82400_(2);

        DamageSource src = player.m_9236_().m_269111_().m_269425_();

        // Tìm mục tiêu trước mặt
        List<LivingEntity> targets = player.m_9236_()
                .m_6443_(LivingEntity.class, reach,
                        e -> e != player && e.m_6084_());

        // An empty box means a miss: only the message is sent, with no damage, effects, animation
        // or sound.
        if (targets.isEmpty()) {
            player.m_213846_(
                    Component.m_237113_("§c[Kháng Long Hữu Hối] §7Hụt!"));
            return;
        }

        // Hit nhắm mục tiêu gần nhất
        LivingEntity target = targets.stream()
                .min(Comparator.comparingDouble(e -> e.m_20270_(player)))
                .orElse(null);
        if (target == null) return;

        // ── 1. Phá shield (nếu có) - remove nếu đang blocking ─────
        if (target instanceof Player targetPlayer) {
            // Forcefully interrupt shield/blocking
            targetPlayer.m_5810_();
        } else if (target.m_21254_()) {
            // Player targets always get m_5810_ called, while other entities get it only when
            // m_21254_ returns true.
            target.m_5810_();
        }

        // ── 2. Gây damage ─────────────────────────────────────────
        target.m_6469_(src, dmg);

        // Trigger hiệu ứng
        EffectUtil.fxKhangLongHuuHoi((ServerLevel) player.m_9236_(), player, target);

        // Phát animation (dùng khang_long_huu_hoi)
        AnimUtil.play(player, "khang_long_huu_hoi");

        // Hiệu ứng âm thanh
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12313_,
                SoundSource.PLAYERS, 1.5f, 0.3f);
        // A second sound is layered at the same position with different volume and pitch.
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12090_,
                SoundSource.PLAYERS, 0.8f, 1.5f);

        // Damage is printed rounded to a whole number, for example "12000" at realm 1.
        player.m_213846_(Component.m_237113_(
                "§c[Kháng Long Hữu Hối] §fTrue damage §c"
                        + String.format("%.0f", dmg)
                        + " §7→ §e" + target.m_7755_().getString()
                        + " §7[Phá Khiên!]"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    // ---- Helper ----

    private int realm(ServerPlayer player) {
        // The one-element array lets the lambda write the result; the value stays 1 when the
        // capability is absent.
        int[] realmLevel = {1};
        CultivationCapability.get(player).ifPresent(d -> {
            realmLevel[0] = d.getRealmLevel();
        });
        return realmLevel[0];
    }
}
