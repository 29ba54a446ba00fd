/*
 * Passive skill that, on the server, adds two permanent attribute modifiers and an effect lasting
 * Integer.MAX_VALUE ticks, then starts a task that reschedules itself every 10 ticks. Each run
 * removes the two effects named in the loop, re-adds the long-lived effect if it is gone, and
 * gives a regeneration burst at low health. ACTIVE_LOOPS is the state shared by onInitiate,
 * onRemoved and the loop: the loop keeps going only while the player's UUID is in it. LAST_TRIGGER
 * holds each player's last burst tick and is cleared on removal.
 */
package com.jalrolix.anhhungxadieu.skills;

import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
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
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * PASSIVE — Cửu Dương Hộ Thể
 *   • +6 max HP
 *   • +10% armor (multiply total)
 *   • Kháng lửa vĩnh viễn
 *   • Không bao giờ poison / wither (xoá mỗi 10 tick)
 *   • Khi HP <= 65%, cứ 15 giây kích hoạt Regen VI trong 5 giây
 *     (tức uptime ~33% khi health thấp liên tục).
 */
public class CuuDuongHoTheSkill extends Skill {

    /**
     * Fixed UUIDs let addPerm see that a modifier already exists and skip it, and let removeMod
     * take off exactly this skill's modifiers. They differ from CuuDuongThanCongSkill's UUIDs, so
     * the two skills' modifiers do not replace each other.
     */
    private static final UUID HP_UUID    = UUID.fromString("cc03dd04-2222-2222-2222-000000000001");
    private static final UUID ARMOR_UUID = UUID.fromString("cc03dd04-2222-2222-2222-000000000002");

    /** UUID → tick server của lần regen kích hoạt cuối. */
    private static final Map<UUID, Integer> LAST_TRIGGER = new ConcurrentHashMap<>();
    /**
     * This is compared against a difference of server ticks. If the last burst was at tick 1000,
     * the next can fire at tick 1300 or later. A player with no entry reads as 0, so the first
     * burst needs a server tick count of at least 300.
     */
    private static final int TRIGGER_COOLDOWN = 300; // 15 giây (ticks)
    /**
     * This is a fraction of max health. With 26 max HP, a burst can fire at 16.9 HP or below.
     */
    private static final float HP_THRESHOLD = 0.65f;

    public CuuDuongHoTheSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<CuuDuongHoTheSkill> createSkillBuilder() {
        return new SkillBuilder<CuuDuongHoTheSkill>()
                .setCategory(SkillCategories.PASSIVE)
                .setResource(Resource.NONE);
    }

    /** UUID của người chơi đang chạy vòng lặp miễn nhiễm. */
    private static final Set<UUID> ACTIVE_LOOPS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        // Attribute, effect and loop state are changed only on the logical server, so the client
        // instance returns here.
        if (container.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        Player player = patch.getOriginal();

        addPerm(player, Attributes.f_22276_, HP_UUID, "ahxd_cdht_hp", 6.0, AttributeModifier.Operation.ADDITION);
        addPerm(player, Attributes.f_22284_, ARMOR_UUID, "ahxd_cdht_armor", 0.10, AttributeModifier.Operation.MULTIPLY_TOTAL);

        // Kháng lửa vĩnh viễn (ẩn particle)
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 0, false, false));

        // The UUID must be in the set before the first task runs, because the loop body returns
        // without rescheduling when it is missing.
        ACTIVE_LOOPS.add(player.m_20148_());
        scheduleImmunityLoop(player);
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        if (container.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        Player player = patch.getOriginal();
        // Dropping the UUID makes the next loop run return before it reschedules, which ends the
        // loop.
        ACTIVE_LOOPS.remove(player.m_20148_());
        removeMod(player, Attributes.f_22276_, HP_UUID);
        removeMod(player, Attributes.f_22284_, ARMOR_UUID);
        // Cửu Dương Thần Công, still equipped, grants fire resistance too.
        if (!(patch.getSkill(SkillSlots.IDENTITY).getSkill() instanceof CuuDuongThanCongSkill))
            player.m_21195_(MobEffects.f_19607_);
        // Clearing the entry means a later re-equip starts again from the default of 0, so only
        // the threshold limits its first burst.
        LAST_TRIGGER.remove(player.m_20148_());
    }

    /**
     * This is empty because a passive has nothing to cast; its effects come from onInitiate and
     * the loop.
     */
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) { /* passive */ }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        // Runs on the client only and sends a cast request for this slot, which reaches the empty
        // executeOnServer above.
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    /** Scheduler — mỗi 10 tick (0.5s). */
    private void scheduleImmunityLoop(Player player) {
        // Scheduling needs the server that a ServerPlayer carries; any other Player never starts
        // the loop.
        if (!(player instanceof ServerPlayer sp)) return;
        MinecraftServer server = sp.m_20194_();
        if (server == null) return;
        // The task is due 10 ticks after the current server tick, and each run schedules the next,
        // which gives a 0.5 s period.
        TickScheduler.schedule(new TickTask(
            server.m_129921_() + 10,
            () -> {
                // A dead or removed player ends the loop here, with no reschedule.
                if (!sp.m_6084_() || sp.m_213877_()) return;
                if (!ACTIVE_LOOPS.contains(sp.m_20148_())) return;

                // Xoá poison/wither, duy trì kháng lửa
                sp.m_21195_(MobEffects.f_19614_);
                sp.m_21195_(MobEffects.f_19615_);
                // The 100-tick instance is added only when the effect is absent, so the long-lived
                // instance from onInitiate is not overwritten. With a 10-tick period, it does not
                // lapse between checks.
                if (!sp.m_21023_(MobEffects.f_19607_)) {
                    sp.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 100, 0, false, false));
                }

                // Regen VI khi HP thấp
                float hp = sp.m_21223_();
                float max = sp.m_21233_();
                int now = server.m_129921_();
                int last = LAST_TRIGGER.getOrDefault(sp.m_20148_(), 0);
                // Both conditions must hold. With 20 max HP the threshold is 13. At tick 1200 with
                // the last burst at 1000, the gap of 200 is under 300, so no burst comes until
                // tick 1300, even if health stays low.
                if (hp <= max * HP_THRESHOLD && (now - last) >= TRIGGER_COOLDOWN) {
                    // The tick is stored before the effect is applied, so the 300-tick cooldown
                    // counts from this burst.
                    LAST_TRIGGER.put(sp.m_20148_(), now);
                    // 5 giây regen VI → 100 ticks, amplifier 5
                    sp.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 5, false, true));
                    sp.m_9236_().m_5594_(null, sp.m_20183_(),
                        SoundEvents.f_12513_, SoundSource.PLAYERS, 0.7f, 1.5f);
                    sp.m_213846_(Component.m_237113_(
                        "§6[Cửu Dương Hộ Thể] §eDương khí kích hoạt! §aRegen VI §7trong 5 giây."));
                }

                // Rescheduling comes last, after every check, so each loop keeps one pending task;
                // the early returns above skip it and stop the loop.
                scheduleImmunityLoop(sp);
            }
        ));
    }

    /**
     * Adds the modifier only when the attribute has none with this UUID, so a repeated onInitiate
     * does not stack the bonus.
     */
    private static void addPerm(Player p, Attribute attr, UUID uuid, String name, double val, AttributeModifier.Operation op) {
        AttributeInstance inst = p.m_21051_(attr);
        if (inst != null && inst.m_22111_(uuid) == null) {
            inst.m_22125_(new AttributeModifier(uuid, name, val, op));
        }
    }

    /**
     * Removal is by UUID, so only this skill's modifier comes off. A player without the attribute
     * instance is skipped.
     */
    private static void removeMod(Player p, Attribute attr, UUID uuid) {
        AttributeInstance inst = p.m_21051_(attr);
        if (inst != null) inst.m_22120_(uuid);
    }
}
