/*
 * Runs a three-hit sword skill on the server. canExecute checks stamina first. executeOnServer
 * then works out per-hit damage from the player's cultivation realm, collects living entities in a
 * padded box ahead of the player, and applies all three hits at once. Only the effects, animation
 * and sound of the later strikes are delayed through TickScheduler. The two cultivation helpers
 * read the same capability with different defaults, so the damage scale and the 25% bonus are
 * decided separately.
 */
package com.jalrolix.anhhungxadieu.skills.kungfu;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

// ============================================================================
//  TOÀN CHÂN KIẾM PHÁP — Kỹ năng thân phận kiếm của Toàn Chân
//
//  Đặc điểm:
//    • 3 nhát, mỗi nhát 50%; nhát 2 thêm sweep AoE 30% quanh mục tiêu
//    • Tiên Thiên Công (realmLevel ≥ 1): +25% sát thương
//    • Cần ≥ 30 Stamina
// ============================================================================
public class ToanChanKiemPhapSkill extends Skill {

    /**
     * Minimum stamina that canExecute requires; exactly 30 passes.
     */
    private static final float STAMINA_COST = 30f;
    /**
     * Applies only on the second hit, so a 50-damage hit sweeps for 15.
     */
    private static final float SWEEP_RATIO  = 0.30f;  // Sweep AoE 30% baseDmg
    /**
     * Length of the look segment that bounds the target search; padding on the box lets reach go
     * past 4.
     */
    private static final float SWEEP_RANGE  = 4.0f;
    private static final float TTK_BONUS    = 1.25f;  // +25% nếu có Tiên Thiên Công
    private static final int   HIT_COUNT    = 3;       // 3 nhát liên tiếp

    public ToanChanKiemPhapSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<ToanChanKiemPhapSkill> createSkillBuilder() {
        // Identity slot, fired once per activation, with stamina as its resource.
        return new SkillBuilder<ToanChanKiemPhapSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        // The base checks run first, so the stamina test only adds a further condition.
        if (!super.canExecute(container)) return false;
        return container.getExecutor().getStamina() >= STAMINA_COST;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch serverPatch = container.getServerExecutor();
        if (serverPatch == null) return;
        ServerPlayer player = serverPatch.getOriginal();
        int realm = getRealmLevel(player);

        // Fifty damage per realm level: realm 2 gives 100 per hit, or 125 with the bonus below.
        float baseDmg = realm * 100f * 0.5f; // 50% mỗi nhát
        // Bonus Tiên Thiên Công: +25%
        if (hasTienThienCong(player)) {
            baseDmg *= TTK_BONUS;
        }

        Vec3 looking = player.m_20154_();
        Vec3 start = player.m_146892_();
        Vec3 end = start.m_82549_(looking.m_82490_(SWEEP_RANGE));
        // The box spans from start to the end point 4 ahead and is padded by 2.0, so it also
        // reaches a little beside and behind the player.
        AABB searchBox = new AABB(start, end).m_82400_(2.0);
        // Gathered once and reused for all three hits; the caster is excluded by the filter.
        List<LivingEntity> targets = player.m_9236_().m_6443_(
                LivingEntity.class, searchBox,
                e -> e != player && e.m_6084_());

        // When nothing is found, the cast ends after a chat notice, before any sound, animation or
        // damage message.
        if (targets.isEmpty()) {
            player.m_213846_(Component.m_237113_("§b[Toàn Chân Kiếm Pháp] §7Không có mục tiêu!"));
            return;
        }

        // One source built from the player is shared by every primary and sweep hit.
        DamageSource src = player.m_9236_().m_269111_().m_269075_(player);

        // Sát thương 3 nhát áp ngay; FX các nhát sau được hẹn giờ
        for (int hit = 0; hit < HIT_COUNT; hit++) {
            // Captured for the delayed sound so its pitch rises per strike: 1.0, then 1.1.
            final int hitNum = hit + 1;
            // Mỗi nhát đủ sát thương; nhát 2 thêm sweep AoE (30%)
            final float dmg = baseDmg;

            for (LivingEntity target : targets) {
                Vec3 toTarget = target.m_20182_().m_82546_(player.m_20182_());
                double dot = toTarget.m_82541_().m_82526_(looking);
                // Targets whose offset points against the look direction beyond -0.2 are skipped
                // for this hit, and for the sweep around them.
                if (dot < -0.2) continue;

                // All three hits land in this same tick; only the FX are spread over time. Each
                // clears the hurt cooldown the hit before started.
                target.f_19802_ = 0;
                target.m_6469_(src, dmg);

                // Sweep: AoE xung quanh
                if (hit == 1) {
                    // Gathered around each primary target separately, so an entity near two
                    // targets is swept twice; only the caster and that primary target are left
                    // out.
                    List<LivingEntity> sweepTargets = player.m_9236_().m_6443_(
                            LivingEntity.class, target.m_20191_().m_82400_(2.0),
                            e -> e != player && e != target && e.m_6084_());
                    float sDmg = dmg * SWEEP_RATIO;
                    sweepTargets.forEach(se -> { se.f_19802_ = 0; se.m_6469_(src, sDmg); });
                }
            }

            // FX + animation cho các nhát tiếp theo
            if (hit < HIT_COUNT - 1) {
                // Runs 3 ticks after the current server tick for the first pass and 6 for the
                // second; the third pass schedules nothing, as the opening sound below covers the
                // first strike.
                TickScheduler.schedule(new TickTask(
                        player.m_20194_().m_129921_() + (hit + 1) * 3, () -> {
                            EffectUtil.fxHangLongGeneric((ServerLevel) player.m_9236_(), player);
                            AnimUtil.play(player, "toan_chan_kiem_phap");
                            player.m_9236_().m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12317_, SoundSource.PLAYERS, 0.8f, 0.9f + hitNum * 0.1f);
                        }));
            }
        }

        // Âm thanh đầu
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0f, 0.8f);

        // Queried again rather than reused, so the tag matches the bonus check above; baseDmg is
        // printed with no decimals, e.g. 125.
        String ttcMsg = hasTienThienCong(player) ? " §6[TTK +25%]" : "";
        player.m_213846_(Component.m_237113_(
                "§b[Toàn Chân Kiếm Pháp] §73 nhát × §c" +
                String.format("%.0f", baseDmg) + " §7sát thương." + ttcMsg));

        // Played with no transition time.
        serverPatch.playAnimationSynchronized(Animations.BIPED_ROLL_FORWARD, 0.0f);
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        // Client side builds a cast request for this slot, passing the arguments through
        // unchanged.
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private int getRealmLevel(ServerPlayer player) {
        // Defaults to realm 1 when the capability is absent or the player has neither experience
        // nor sessions.
        int[] lvl = {1};
        CultivationCapability.get(player).ifPresent(d -> {
            if (d.getCultivationExp() > 0 || d.getTotalSessions() > 0)
                lvl[0] = d.getRealmLevel();
        });
        return lvl[0];
    }

    private boolean hasTienThienCong(ServerPlayer player) {
        // False when the capability is absent; unlike getRealmLevel, it ignores experience and
        // sessions.
        boolean[] has = {false};
        CultivationCapability.get(player).ifPresent(d -> {
            has[0] = d.getRealmLevel() >= 1; // Tiên Thiên Công = realm level ≥ 1
        });
        return has[0];
    }
}
