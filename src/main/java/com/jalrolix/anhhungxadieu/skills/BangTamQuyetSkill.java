/*
 * Casts a one-shot self-cleanse with a 120-second buff. On the server, executeOnServer strips
 * every effect in DEBUFFS that the player has and adds four effects for 2400 ticks. It then starts
 * a chain of TickScheduler tasks that repeats the strip every 10 ticks over the same span.
 * canExecute passes only when the executor has at least 20 stamina, and getExecutionPacket is the
 * client request that triggers the server cast.
 */
package com.jalrolix.anhhungxadieu.skills;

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
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * Băng Tâm Quyết — Skill Hỗ Trợ, Stamina.
 *
 * - Xóa các debuff của bản thân (Độc, Héo, Chậm, Yếu, Mù…).
 * - 120s: Kháng Lửa, Thở dưới nước, Nhìn đêm, Kháng sát thương.
 * - Tiếp tục xóa debuff định kỳ sau khi kích hoạt.
 */
public class BangTamQuyetSkill extends Skill {

    private static final float STAMINA_COST = 20f;
    private static final int   DURATION     = 2400; // 120 giây = 2400 tick

    /**
     * These effects are removed both at cast time and by every scheduled cleanup, so adding one
     * here covers both.
     */
    private static final List<MobEffect> DEBUFFS = List.of(
        MobEffects.f_19614_, MobEffects.f_19615_, MobEffects.f_19597_,
        MobEffects.f_19613_, MobEffects.f_19610_,
        MobEffects.f_19604_, MobEffects.f_19612_,
        MobEffects.f_19620_, MobEffects.f_19594_,
        MobEffects.f_216964_
    );

    public BangTamQuyetSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<BangTamQuyetSkill> createSkillBuilder() {
        return new SkillBuilder<BangTamQuyetSkill>()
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
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        // Xóa toàn bộ debuff còn lại
        int cleared = 0;
        for (MobEffect debuff : DEBUFFS) {
            // cleared counts only effects actually present, and it drives the chat suffix below.
            if (player.m_21023_(debuff)) { player.m_21195_(debuff); cleared++; }
        }

        // Hiệu ứng Băng Tâm Quyết
        EffectUtil.fxHangLongGeneric((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "bang_tam_quyet");

        // All four use amplifier 0 and ambient false; the second and third are added with
        // particles hidden.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, DURATION, 0, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, DURATION, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, DURATION, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, DURATION, 0, false, true));

        // DURATION/10 gives 240 cycles of 10 ticks, 2400 ticks in all, matching the buff length; a
        // cast at server tick 1000 schedules cleanups due at 1010, 1020, and so on up to 3400.
        scheduleDebuffClean(player, player.m_20194_().m_129921_(), DURATION/10);

        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 2.0f);
        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_11986_, SoundSource.PLAYERS, 0.8f, 1.5f);

        String clearedMsg = cleared > 0 ? " §7(Đã xóa §e" + cleared + " §7debuff)" : "";
        player.m_213846_(Component.m_237113_(
            "§b[Băng Tâm Quyết] §eTâm lạnh! 120 giây."
            + clearedMsg
        ));
        player.m_213846_(Component.m_237113_(
            "§7Miễn nhiễm: Độc, Cháy, Chậm, Yếu, Mù, Buồn nôn..."
        ));
    }

    private void scheduleDebuffClean(ServerPlayer player, int startTick, int totalCycles) {
        // The chain stops when no cycles remain or when the player fails m_6084_ at scheduling
        // time.
        if (totalCycles <= 0 || !player.m_6084_()) return;
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        // Each step is keyed to startTick + 10 rather than to the tick it actually ran on, so the
        // chain keeps a fixed 10-tick spacing from the cast.
        TickScheduler.schedule(new TickTask(startTick + 10, () -> {
            // The player is checked again inside the task, since it runs ten ticks later; a failed
            // check ends the chain because no further task is scheduled.
            if (!player.m_6084_() || player.m_213877_()) return;
            for (MobEffect debuff : DEBUFFS)
                if (player.m_21023_(debuff)) player.m_21195_(debuff);
            scheduleDebuffClean(player, startTick + 10, totalCycles - 1);
        }));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(
            container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
