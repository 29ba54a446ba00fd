/*
 * Runs a 20-second area skill around the caster. executeOnServer adds armor and speed modifiers, a
 * 400-tick MobEffectInstance and a listener that doubles outgoing damage, then records the player
 * in ACTIVE. A self-rescheduling loop runs every 20 ticks and puts three short effects on each
 * entity HLUtil.aoe returns within 15 blocks. A separate timer at start + 400 calls endDomain,
 * which clears ACTIVE, the modifiers and the listener. The loop stops as soon as it finds the
 * player missing from ACTIVE.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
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
 * THIÊN ĐỊA LONG UY — Domain thống trị
 *
 * Duration: 20s | Cost: 55 Stamina
 * Range: 15 block
 *
 * - Quái trong range : Weakness X + Slowness X + Poison I
 * - Player : +100% Damage | Regen V | +10 Giáp | +0.3 Tốc độ
 */
public class ThienDiaLongUySkill extends Skill {

    /**
     * Values in stamina, blocks and ticks. DOMAIN_R is the radius passed to HLUtil.aoe, and
     * DURATION bounds both the loop and the end timer.
     */
    private static final float STAMINA      = 55f;
    private static final float DOMAIN_R     = 15f;
    private static final int   DURATION     = 400; // 20 giây

    /**
     * Fixed ids. ARMOR_UUID and SPD_UUID name attribute modifiers; MDMG_UUID names both the damage
     * listener and the end-timer key.
     */
    private static final UUID DMG_UUID   = UUID.fromString("aaaa1001-1001-1001-1001-00000000018a");
    private static final UUID ARMOR_UUID = UUID.fromString("aaaa1001-1001-1001-1001-00000000018b");
    private static final UUID SPD_UUID   = UUID.fromString("aaaa1001-1001-1001-1001-00000000018c");
    private static final UUID MDMG_UUID  = UUID.fromString("aaaa1001-1001-1001-1001-00000000018d");

    /**
     * Entity UUIDs of players with a running domain, backed by a ConcurrentHashMap. The loop reads
     * it on each run to decide whether to continue.
     */
    private static final Set<UUID> ACTIVE =
        Collections.newSetFromMap(new ConcurrentHashMap<>());

    public ThienDiaLongUySkill(SkillBuilder<?> builder) { super(builder); }

    /**
     * Identity-category skill, activated one-shot, with stamina as its resource.
     */
    public static SkillBuilder<ThienDiaLongUySkill> createSkillBuilder() {
        return new SkillBuilder<ThienDiaLongUySkill>()
            .setCategory(SkillCategories.IDENTITY)
            .setActivateType(ActivateType.ONE_SHOT)
            .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        // After the parent's checks, stamina must be at least 55.
        return container.getExecutor().getStamina() >= STAMINA;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        // applyMod removes before it adds, so a recast refreshes armor and speed rather than
        // stacking a second copy.
        applyBuff(player, true);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, DURATION, 4, false, true));

        PlayerEventListener listener = patch.getEventListener();
        // Removing under MDMG_UUID first keeps a recast from leaving two doubling listeners with
        // that id.
        listener.removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, MDMG_UUID);
        listener.addEventListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, MDMG_UUID,
            evt -> evt.attachValueModifier(ValueModifier.multiplier(2.0f)));

        // Must happen before the loop is scheduled, because the loop returns at once when the
        // player is not in ACTIVE.
        ACTIVE.add(player.m_20148_());

        EffectUtil.fxThienDiaLongUy((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "thien_dia_domain");

        MinecraftServer server = player.m_20194_();
        // A null server ends the cast here, before the loop, the end timer, the sound and the
        // messages.
        if (server == null) return;

        // Captured by the anonymous Runnable as the point elapsed time is measured from.
        int startTick = server.m_129921_();

        // An anonymous class rather than a lambda, so run can reschedule itself by passing this.
        Runnable domainLoop = new Runnable() {
            @Override public void run() {
                // Absence from ACTIVE means endDomain already ran, so this run stops without
                // rescheduling and without calling endDomain again.
                if (!ACTIVE.contains(player.m_20148_())) return;
                // Ends on death or once more than 400 ticks have passed. For example, after a
                // start at 1000, a run at 1420 sees 420 > 400.
                if (!player.m_6084_() || server.m_129921_() - startTick > DURATION) {
                    endDomain(player, patch, listener);
                    return;
                }

                List<LivingEntity> enemies = HLUtil.aoe(player, DOMAIN_R);
                enemies.forEach(e -> {
                    // Each effect lasts 25 ticks while the loop repeats every 20, so the 5-tick
                    // overlap keeps them on between runs and lets them lapse soon after the last
                    // run.
                    e.m_7292_(new MobEffectInstance(
                        MobEffects.f_19613_, 25, 9, false, false));  // Weakness X
                    e.m_7292_(new MobEffectInstance(
                        MobEffects.f_19597_, 25, 9, false, false));  // Slowness X
                    e.m_7292_(new MobEffectInstance(
                        MobEffects.f_19614_, 25, 0, false, false));  // Poison I
                });

                EffectUtil.fxThienDiaLongUyTick(
                    (ServerLevel) player.m_9236_(), player);

                // Re-queues this same Runnable 20 ticks ahead under the ACTIVE key, as the first
                // scheduling does.
                TickScheduler.schedule(player, ACTIVE, new TickTask(server.m_129921_() + 20, this));
            }
        };

        // The loop runs under one id per player, so a recast's loop replaces the earlier one's.
        TickScheduler.schedule(player, ACTIVE, new TickTask(server.m_129921_() + 20, domainLoop));
        // The end timer calls endDomain without checking ACTIVE. After the loop has already ended
        // the domain on death, endDomain therefore runs a second time and resends the closing
        // message.
        TickScheduler.schedule(player, MDMG_UUID, new TickTask(server.m_129921_() + DURATION,
            () -> endDomain(player, patch, listener)));

        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_11891_, SoundSource.PLAYERS, 1.0f, 1.5f);
        player.m_213846_(Component.m_237113_(
            "§4[Thiên Địa Long Uy] §eDomain 20 giây! R=§c15 §7block"));
        player.m_213846_(Component.m_237113_(
            "§7Quái: §c-Weakness X -Slow X -Regen §7| §7Bạn: §a+100% dmg +Regen V +10armor"));
    }

    /**
     * Clears ACTIVE first so any pending loop run stops at its opening check. It then removes the
     * armor and speed modifiers through applyBuff(false) and drops the doubling listener.
     */
    private void endDomain(ServerPlayer player, ServerPlayerPatch patch, PlayerEventListener listener) {
        ACTIVE.remove(player.m_20148_());
        applyBuff(player, false);
        listener.removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, MDMG_UUID);
        player.m_213846_(Component.m_237113_("§4[Thiên Địa Long Uy] §7Domain kết thúc."));
    }

    /**
     * With apply true it sets +10 armor and +0.3 speed as ADDITION modifiers; with false it only
     * removes them.
     */
    private void applyBuff(ServerPlayer player, boolean apply) {
        // Giáp +10
        applyMod(player, Attributes.f_22284_, ARMOR_UUID, "hl_domain_armor", 10.0, apply);
        // Tốc độ +0.3
        applyMod(player, Attributes.f_22279_, SPD_UUID, "hl_domain_spd", 0.3, apply);
    }

    private void applyMod(ServerPlayer p, Attribute attr,
                          UUID uuid, String name, double val, boolean apply) {
        // An attribute the player lacks is left alone.
        AttributeInstance inst = p.m_21051_(attr);
        if (inst == null) return;
        // Always removes by uuid first. Two calls with apply true leave one modifier, and apply
        // false is a plain removal.
        inst.m_22120_(uuid);
        if (apply) inst.m_22118_(new AttributeModifier(
            uuid, name, val,
            AttributeModifier.Operation.ADDITION));
    }

    /**
     * Client-only: builds a CAST request for this container's slot, with args passed through.
     */
    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
