package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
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
 * CỬU LONG HỢP NHẤT — Ngự Long Chiêu Thức Hạng Long #1
 * =====================================================
 * Loại      : IDENTITY_SKILL — one-shot
 *
 * CƠ CHẾ:
 *   - Gọi 9 wave rồng
 *   - Mỗi wave: 50% max HP vs toàn bộ target AoE
 *   - Nếu target chết ở wave 2 → chỉ nhận damage wave 1
 *   - Tổng có thể lên đến 450% max HP nếu target sống cả 9 wave
 *   - Wave delay: 10 ticks mỗi wave
 *   - AoE: 15 blocks quanh người dùng
 */
public class CuuLongHopNhatSkill extends Skill {

    /**
     * Only checked in canExecute; this class itself deducts nothing.
     */
    private static final float STAMINA       = 60f;   // Stamina cao vì AoE & 9 waves
    private static final float HP_PERCENT    = 0.50f; // 50% max HP mỗi wave
    private static final int   DRAGON_COUNT  = 9;

    public CuuLongHopNhatSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<CuuLongHopNhatSkill> createSkillBuilder() {
        return new SkillBuilder<CuuLongHopNhatSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    // ---- canExecute: kiểm tra stamina trong canExecute() ----

    @Override
    public boolean canExecute(SkillContainer container) {
        // The cast is refused below 60 stamina, on top of the base Skill checks.
        return super.canExecute(container)
                && container.getExecutor().getStamina() >= STAMINA;
    }

    // ---- executeOnServer ----

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        // Tìm tất cả entity trong AoE 15 blocks
        List<LivingEntity> targets = HLUtil.aoe(player, 15f);
        // Nothing is scheduled with no targets, and nothing below runs.
        if (targets.isEmpty()) {
            player.m_213846_(
                    Component.m_237113_("§4[CỬU LONG HỢP NHẤT] §7Không có mục tiêu!"));
            return;
        }

        // Trigger hiệu ứng ban đầu
        EffectUtil.fxKhangLongHuuHoi(
                (ServerLevel) player.m_9236_(), player, targets.get(0));

        // Phát animation (dùng cuu_long_hop_nhat)
        AnimUtil.play(player, "cuu_long_hop_nhat");

        // Nguồn damage dùng cho mọi wave
        DamageSource src    = player.m_9236_().m_269111_().m_269425_();

        player.m_213846_(Component.m_237113_(
                "\u00a74\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
        player.m_213846_(Component.m_237113_(
                "§4║  🐲🐲🐲 CỬU LONG HỢP NHẤT! 🐲🐲🐲  §4║"));
        player.m_213846_(Component.m_237113_(
                "\u00a74\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));

        // Tạo 9 wave (mỗi wave delay 10 ticks)
        MinecraftServer server = player.m_20194_();
        // Waves run 0, 10, … 80 ticks after the current server tick, so the full combo lasts 80
        // ticks.
        for (int wave = 0; wave < DRAGON_COUNT; wave++) {
            final int w = wave + 1;

            // Without a server, no wave is scheduled, yet the opening effect, animation and banner
            // have already been sent.
            if (server != null) {
                TickScheduler.schedule(new TickTask(
                        server.m_129921_() + wave * 10, () -> {
                    // The target list is fixed at cast time; an entity that walks into range
                    // during later waves is never hit.
                    for (LivingEntity target : targets) {
                        // A target that died in an earlier wave is skipped, so it only takes the
                        // waves it lived through.
                        if (!target.m_6084_()) continue; // Target đã chết, bỏ qua

                        // Damage = 50% max HP của đích hiện tại
                        float damage = target.m_21233_() * HP_PERCENT;
                        // Damage is recomputed from max HP on every wave, not fixed at cast: a
                        // 40-max-HP target takes 20 per wave, up to 180 across 9 waves.
                        target.m_6469_(src, damage);

                        // Hiệu ứng sét riêng biệt mỗi wave (dùng LightningBolt entity)
                        LightningBolt bolt =
                                new LightningBolt(
                                EntityType.f_20465_,
                                player.m_9236_());
                        bolt.m_20219_(target.m_20182_());
                        bolt.m_20874_(true);
                        // One bolt is spawned per living target per wave, so 5 targets over 9
                        // waves can mean 45 bolts.
                        player.m_9236_().m_7967_(bolt);
                    }

                    // Âm thanh + đếm wave
                    player.m_9236_().m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12090_,
                            SoundSource.PLAYERS, 1.5f, 0.5f + (w * 0.05f));

                    // w runs 1 to 9, so this summary is sent only once, on the last wave, whatever
                    // damage was actually dealt.
                    if (w == DRAGON_COUNT) {
                        player.m_213846_(Component.m_237113_(
                                "§4[CỬU LONG] §79 rồng đã giáng! §c50%HP×9 §7= tổng §c450% max HP!"));
                    }
                }));
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
