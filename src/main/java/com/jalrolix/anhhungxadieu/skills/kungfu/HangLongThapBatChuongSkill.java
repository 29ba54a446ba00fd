/*
 * Runs a three-strike palm combo on the server. It picks living entities near the player and
 * roughly in front of them, and hits them at once, again 8 ticks later and again 16 ticks later.
 * Base damage comes from cultivation realm (getRealmLevel) and faction (isCaiBangMember). It is
 * computed once and captured, together with the first strike's target list and damage source, by
 * both scheduled TickScheduler tasks. The later strikes scale that base, recheck each target is
 * alive, and add knockback or status effects. The client side only sends a CAST request for the
 * skill slot.
 */
package com.jalrolix.anhhungxadieu.skills.kungfu;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.faction.FactionCapability;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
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
 * Hàng Long Thập Bát Chưởng
 * Three strikes (18 rapid hits total simulated):
 *   - Strike 1 (immediate): Long Trảo Thủ - 500+80*level damage in 6-block cone
 *   - Strike 2 (0.4 sec):   Hàng Long Thiên Hạ - 1.5x damage + knockback
 *   - Strike 3 (0.8 sec):   Khảng Long Hữu Hối - 2x damage + stun
 * Caibang bonus +30%
 */
public class HangLongThapBatChuongSkill extends Skill {

    /**
     * Checked only in canExecute, together with the parent's own conditions.
     */
    private static final float STAMINA_COST = 40.0f;
    private static final float BASE_DMG     = 500.0f;
    private static final float REALM_MULT   = 80.0f;
    private static final float RANGE        = 6.0f;
    private static final float CAIBANG_BONUS = 1.3f;

    public HangLongThapBatChuongSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<HangLongThapBatChuongSkill> createSkillBuilder() {
        return new SkillBuilder<HangLongThapBatChuongSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        return container.getExecutor().getStamina() >= STAMINA_COST;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch serverPatch = container.getServerExecutor();
        if (serverPatch == null) return;
        ServerPlayer player = serverPatch.getOriginal();

        int realm = getRealmLevel(player);
        // Linear in realm: realm 3 gives 500 + 80*3 = 740. The default realm of 1 gives 580.
        float baseDmg = BASE_DMG + REALM_MULT * realm;
        boolean isCaiBang = isCaiBangMember(player);
        // Applied after the realm term, so it scales the whole base. For example, 740 * 1.3 = 962.
        if (isCaiBang) baseDmg *= CAIBANG_BONUS;

        // === STRIKE 1: Long Trảo Thủ (immediate) ===
        Vec3 look = player.m_20154_();
        DamageSource src = player.m_9236_().m_269111_().m_269075_(player);

        // The box is a zero-size point at the player's mid-height, grown by RANGE on every axis.
        // That gives a 12-block cube; isInFront then trims it to a forward cone.
        Vec3 pos = player.m_20182_().m_82520_(0,player.m_20206_()/2.0f,0);
        AABB box = new AABB(pos, pos).m_82400_(RANGE);
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, box,
                e -> e != player && e.m_6084_() && isInFront(e, player.m_20182_(), look));

        // With no targets the skill stops here. It plays no animation, effects or sound, and it
        // schedules neither follow-up strike.
        if (targets.isEmpty()) {
            player.m_213846_(Component.m_237113_("§e[Hàng Long Thập Bát Chưởng] §7Không có mục tiêu!"));
            return;
        }

        // An unchanged local copy, so the two scheduled lambdas can capture it. Strike 2 is 1.5x
        // and strike 3 is 2x this value (962 gives 1443 and 1924).
        float dmgFinal = baseDmg;
        for (LivingEntity t : targets) {
            t.m_6469_(src, dmgFinal);
        }
        AnimUtil.play(player,"hang_long_chuong");
        if (player.m_9236_() instanceof ServerLevel sl) EffectUtil.fxHangLongGeneric(sl,player);

        // Initial impact sound
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0f, 0.7f);

        // === STRIKE 2: Hàng Long Thiên Hạ (0.4 sec later) ===
        MinecraftServer server = player.m_20194_();
        // Without a server, only the immediate strike happens.
        if (server != null) {
            // Runs 8 ticks past the current server tick count, which is 0.4 s at 20 ticks per
            // second. It reuses the target list fixed at cast time, so entities that enter range
            // later are not hit.
            TickScheduler.schedule(new TickTask(server.m_129921_() + 8, () -> {
                float dmg2 = dmgFinal * 1.5f;
                for (LivingEntity t : targets) {
                    if (!t.m_6084_()) continue;
                    // 8 ticks on, the first strike's hurt cooldown still runs.
                    t.f_19802_ = 0;
                    t.m_6469_(src, dmg2);
                    // kbDir is the normalized difference of the target's and player's vectors. Its
                    // x and z parts are scaled by 2 and the middle component is fixed at 0.5.
                    // Setting f_19864_ flags the changed motion.
                    Vec3 kbDir = t.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                    t.m_20334_(kbDir.f_82479_ * 2.0, 0.5, kbDir.f_82481_ * 2.0);
                    t.f_19864_ = true;
                }
                player.m_9236_().m_5594_(null, player.m_20183_(),
                        SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0f, 0.8f);
                if (player.m_9236_() instanceof ServerLevel sl2) EffectUtil.fxHangLongGeneric(sl2,player);
            }));

            // === STRIKE 3: Khảng Long Hữu Hối (0.8 sec later) ===
            TickScheduler.schedule(new TickTask(server.m_129921_() + 16, () -> {
                // Scheduled 16 ticks after cast. Unlike strike 2, it does not clear f_19802_
                // before applying damage.
                float dmg3 = dmgFinal * 2.0f;
                for (LivingEntity t : targets) {
                    if (!t.m_6084_()) continue;
                    t.m_6469_(src, dmg3);
                    // Stun effect
                    t.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 1));
                    t.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2));
                }
                player.m_9236_().m_5594_(null, player.m_20183_(),
                        SoundEvents.f_12313_, SoundSource.PLAYERS, 1.2f, 0.6f);
                // The effect's third argument is the first target still alive. If every target has
                // died, the player is passed instead.
                if (player.m_9236_() instanceof ServerLevel sl3) EffectUtil.fxKhangLongHuuHoi(sl3,player,targets.stream().filter(LivingEntity::m_6084_).findFirst().orElse(player));

                // The closing message is sent only from this final task, so it never appears if
                // the server was null.
                String cbMsg = isCaiBang ? " §e[Cái Bang +30%]" : "";
                player.m_213846_(Component.m_237113_(
                        "§e[Hàng Long Thập Bát Chưởng] §718 cú chưởng hoàn thành! §c×2 đòn cuối." + cbMsg));
            }));
        }
    }

    /**
     * Client side only: wraps the slot and the raw args in a CAST request for the server to
     * execute.
     */
    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    /**
     * The normalized offset to the entity is dotted with look, with a threshold of -0.2. Assuming
     * look has unit length, a target directly to the side scores 0 and passes, so the cone is
     * wider than a half-space.
     */
    private boolean isInFront(LivingEntity entity, Vec3 playerPos, Vec3 look) {
        Vec3 toEntity = entity.m_20182_().m_82546_(playerPos).m_82541_();
        return toEntity.m_82526_(look) > -0.2;
    }

    /**
     * Uses a one-element array so the capability lambda can write the result. If the capability is
     * absent, or it reports zero exp and zero sessions, the realm stays 1.
     */
    private int getRealmLevel(ServerPlayer player) {
        int[] realm = {1};
        CultivationCapability.get(player).ifPresent(d -> {
            if (d.getCultivationExp() > 0 || d.getTotalSessions() > 0) realm[0] = d.getRealmLevel();
        });
        return realm[0];
    }

    /**
     * Compares against the literal "caibang". A null faction id yields false, and so does a
     * missing capability.
     */
    private boolean isCaiBangMember(ServerPlayer player) {
        final boolean[] found = {false};
        FactionCapability.get(player).ifPresent(d -> {
            found[0] = "caibang".equals(d.getFactionId());
        });
        return found[0];
    }
}
