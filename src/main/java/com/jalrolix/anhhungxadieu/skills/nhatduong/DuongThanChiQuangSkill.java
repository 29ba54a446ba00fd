/*
 * A one-shot stamina skill that targets the nearest living entity within 30 blocks of the caster's
 * aim and lands up to three 500,000 hits: one at once and two scheduled 2 and 4 ticks later. It
 * also spawns a lightning bolt at the target and plays effects, an animation and two sounds, then
 * sends a chat line. canExecute needs 55 stamina, and the client side only sends the CAST request.
 */
package com.jalrolix.anhhungxadieu.skills.nhatduong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.Optional;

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

public class DuongThanChiQuangSkill extends Skill {
    private static final float STAMINA = 55f;

    public DuongThanChiQuangSkill(SkillBuilder<?> builder) { super(builder); }

    public static SkillBuilder<DuongThanChiQuangSkill> createSkillBuilder() {
        return new SkillBuilder<DuongThanChiQuangSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer c) {
        return super.canExecute(c) && c.getExecutor().getStamina() >= STAMINA;
    }

    public void executeOnServer(SkillContainer c, FriendlyByteBuf args) {
        ServerPlayerPatch p = c.getServerExecutor();
        if (p == null) return;
        ServerPlayer orig = p.getOriginal();

        Optional<LivingEntity> target = NDUtil.raycast(orig, 30f);
        // A miss ends the cast with a chat line only; nothing is spawned or played.
        if (target.isEmpty()) { orig.m_213846_(Component.m_237113_("§6[Dương Thần Chi Quang] §7Hụt!")); return; }
        LivingEntity t = target.get();

        // ×3 damage: 3 hits × 500,000
        DamageSource ds = orig.m_9236_().m_269111_().m_269425_();
        // The one DamageSource is reused by both delayed hits, which capture it along with the
        // target. This first hit starts the hurt cooldown that the later hits clear.
        t.m_6469_(ds, 500_000f);
        MinecraftServer srv = orig.m_20194_();
        if (srv != null) {
            // Each delayed hit re-checks the target and is skipped if that fails, so less than
            // 1,500,000 can land.
            // 2 ticks apart, each hit clears the hurt cooldown the one before started.
            TickScheduler.schedule(new TickTask(srv.m_129921_() + 2, () -> { if (t.m_6084_()) { t.f_19802_ = 0; t.m_6469_(ds, 500_000f); } }));
            // Both offsets count from the same tick, so a cast at tick 100 runs the extra hits at
            // ticks 102 and 104.
            TickScheduler.schedule(new TickTask(srv.m_129921_() + 4, () -> { if (t.m_6084_()) { t.f_19802_ = 0; t.m_6469_(ds, 500_000f); } }));
        }

        LightningBolt lb = new LightningBolt(EntityType.f_20465_, orig.m_9236_());
        lb.m_20219_(t.m_20182_());
        lb.m_20874_(true);
        // The bolt is placed at the target's position and added to the caster's level.
        orig.m_9236_().m_7967_(lb);

        EffectUtil.fxNhatDuongChi((ServerLevel) orig.m_9236_(), orig);
        AnimUtil.play(orig, "duong_than_chi_quang");
        orig.m_9236_().m_5594_(null, orig.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 2f, 0.3f);
        orig.m_9236_().m_5594_(null, orig.m_20183_(), SoundEvents.f_11894_, SoundSource.PLAYERS, 1f, 2f);
        // The total shown is fixed at 1,500,000 and does not reflect hits that were skipped or
        // reduced.
        orig.m_213846_(Component.m_237113_("§6[Dương Thần Chi Quang] §c§l1,500,000 §7BURST → §e" + t.m_7755_().getString() + "§7!"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf args) {
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
