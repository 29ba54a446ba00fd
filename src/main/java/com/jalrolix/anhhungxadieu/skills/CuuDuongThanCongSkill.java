/*
 * Identity skill with a passive part and a cast part, built on Epic Fight's per-player event
 * listener. On the server, onInitiate adds two attribute modifiers, a long-lived effect and a
 * TAKE_DAMAGE_EVENT_HURT listener that scales incoming damage by 0.8, and onRemoved undoes each of
 * these by the same keys. A cast, allowed by canExecute's stamina check, registers a second hurt
 * listener that strikes back at living attackers and applies regeneration. It also schedules a
 * task DURATION ticks later that unregisters that listener. Every listener and modifier has a
 * fixed UUID key, and each add is preceded by a removal or an existence check.
 */
package com.jalrolix.anhhungxadieu.skills;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.UUID;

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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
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
import yesman.epicfight.world.entity.eventlistener.TakeDamageEvent;

/**
 * IDENTITY — Cửu Dương Thần Công.
 * Passive luôn bật khi trang bị skill:
 *   • +8 HP, +20% armor, kháng lửa
 *   • TAKE_DAMAGE_EVENT_HURT: giảm 20% damage nhận vào
 *
 * Active:
 *   • Cần ít nhất 30 stamina
 *   • Phản 40% damage nhận vào bằng lửa trong 15s
 *   • Regen III 15s
 *   • Sound + FX + animation
 */
public class CuuDuongThanCongSkill extends Skill {

    /**
     * This class only compares current stamina against this value; it subtracts nothing itself.
     */
    private static final float STAMINA_COST = 30f;
    /**
     * This is both the regeneration length and the delay of the task that ends the strike-back
     * listener, so the two end together.
     */
    private static final int DURATION = 300;           // 15s = 300 ticks
    /**
     * Applied as the multiplier 1 - 0.20 = 0.8, so a 10-damage hit becomes 8.
     */
    private static final float PASSIVE_REDUCE = 0.20f; // -20% damage taken
    /**
     * Multiplies evt.getDamage(), so a reported damage of 10 sends 4 back to the attacker.
     */
    private static final float COUNTER_FIRE = 0.40f;   // 40% phản damage trong active

    // Stable UUIDs
    private static final UUID PASSIVE_HP_UUID   = UUID.fromString("b3c4d5e6-7001-7001-7001-000000000001");
    private static final UUID PASSIVE_ARMOR_UUID = UUID.fromString("b3c4d5e6-7001-7001-7001-000000000002");
    /**
     * Keys the passive hurt listener apart from ACTIVE_FIRE_UUID, so ending the cast's listener
     * leaves the passive reduction in place.
     */
    private static final UUID PASSIVE_TAKE_UUID  = UUID.fromString("b3c4d5e6-7001-7001-7001-000000000003");
    /**
     * Serves as both the listener key and the scheduler key, which ties the pending removal task
     * to the strike-back listener.
     */
    private static final UUID ACTIVE_FIRE_UUID   = UUID.fromString("b3c4d5e6-7001-7001-7001-000000000004");

    public CuuDuongThanCongSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<CuuDuongThanCongSkill> createSkillBuilder() {
        return new SkillBuilder<CuuDuongThanCongSkill>()
            .setCategory(SkillCategories.IDENTITY)
            .setActivateType(ActivateType.ONE_SHOT)
            .setResource(Resource.STAMINA);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        // Everything below changes server-side state, so the client returns early.
        if (container.getExecutor().isLogicalClient()) return;

        ServerPlayerPatch patch = container.getServerExecutor();
        Player player = patch.getOriginal();

        // Passive: +8 HP, +20% armor
        addPerm(player, Attributes.f_22276_, PASSIVE_HP_UUID, "ahxd_cdtc_hp",
            8.0, AttributeModifier.Operation.ADDITION);
        // MULTIPLY_TOTAL scales the armor value after the other modifiers, giving a factor of 1.2.
        addPerm(player, Attributes.f_22284_, PASSIVE_ARMOR_UUID, "ahxd_cdtc_armor",
            0.20, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // The effect lasts Integer.MAX_VALUE ticks and hides its particles. CuuDuongHoTheSkill
        // checks whether this skill is still equipped before it removes the same effect.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 0, false, false));

        // Passive: -20% damage taken
        PlayerEventListener listener = patch.getEventListener();
        // Removing first under the same UUID means a repeated onInitiate keeps a single 0.8
        // multiplier instead of registering a second one.
        listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, PASSIVE_TAKE_UUID);
        listener.addEventListener(
            PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, PASSIVE_TAKE_UUID,
            (TakeDamageEvent.Hurt evt) -> evt.attachValueModifier(ValueModifier.multiplier(1.0F - PASSIVE_REDUCE))
        );
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        if (container.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch patch = container.getServerExecutor();
        Player player = patch.getOriginal();
        removeMod(player, Attributes.f_22276_, PASSIVE_HP_UUID);
        removeMod(player, Attributes.f_22284_, PASSIVE_ARMOR_UUID);
        // The effect is removed with no check for CuuDuongHoTheSkill. That skill's 10-tick loop
        // re-adds a 100-tick instance whenever the effect is missing.
        player.m_21195_(MobEffects.f_19607_);
        // Only the passive listener is removed. A strike-back listener from a cast stays until its
        // scheduled task runs.
        patch.getEventListener().removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, PASSIVE_TAKE_UUID);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        // Stamina of exactly 30 passes. The base check runs first, so its conditions still apply.
        return container.getExecutor().getStamina() >= STAMINA_COST;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch serverPatch = container.getServerExecutor();
        if (serverPatch == null) return;
        ServerPlayer player = serverPatch.getOriginal();
        PlayerEventListener listener = serverPatch.getEventListener();

        // Active fire-back listener — reflect 40% damage
        listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, ACTIVE_FIRE_UUID);
        listener.addEventListener(
            PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, ACTIVE_FIRE_UUID,
            (TakeDamageEvent.Hurt evt) -> {
                // Runs on every hurt event of the caster while registered; a hit of zero damage
                // sends nothing back.
                float fireDmg = evt.getDamage() * COUNTER_FIRE;
                if (fireDmg > 0f) {
                    Entity src = evt.getDamageSource().m_7639_();
                    // Only a LivingEntity taken from the damage source is struck back; any other
                    // source, or none, gets nothing.
                    if (src instanceof LivingEntity attacker) {
                        // The strike-back damage uses a damage source built from the caster's
                        // level, and then the attacker is set on fire.
                        attacker.m_6469_(player.m_9236_().m_269111_().m_269549_(), fireDmg);
                        attacker.m_20254_(3);
                    }
                }
            }
        );

        // The cast to ServerLevel holds because this code runs on the server with a ServerPlayer.
        EffectUtil.fxCuuDuongActive((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "cuu_duong_bung_phat");

        // Amplifier 2 is level III, and it lasts the same 300 ticks as the strike-back window.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, DURATION, 2, false, true));

        // Schedule remove reflect + notify
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // The task removes the listener registered under ACTIVE_FIRE_UUID. A recast's task
            // replaces this one, so the recast keeps its full 15 s.
            TickScheduler.schedule(player, ACTIVE_FIRE_UUID, new TickTask(server.m_129921_() + DURATION, () -> {
                // Removal is by UUID, so the passive reduction listener stays in place.
                listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, ACTIVE_FIRE_UUID);
                player.m_213846_(Component.m_237113_(
                    "§6[Cửu Dương Thần Công] §7Dương khí tản rã."));
            }));
        }

        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0f, 0.7f);
        player.m_213846_(Component.m_237113_(
            "§6[Cửu Dương Thần Công] §eDương cực bùng phát! 15 giây."));
        player.m_213846_(Component.m_237113_(
            "§7Phản §c40% §7damage bằng §6lửa  +§aRegen III"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        // Runs on the client only and sends a cast request for this slot to the server, where
        // executeOnServer runs.
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    // ── Helpers ──────────────────────────────────────────────────────────────
    private static void addPerm(Player p, Attribute attr, UUID uuid, String name,
                                double val, AttributeModifier.Operation op) {
        // Skips the add when a modifier with this UUID is already present, so the bonus cannot
        // stack across repeated initiation.
        AttributeInstance inst = p.m_21051_(attr);
        if (inst != null && inst.m_22111_(uuid) == null) {
            inst.m_22125_(new AttributeModifier(uuid, name, val, op));
        }
    }

    private static void removeMod(Player p, Attribute attr, UUID uuid) {
        AttributeInstance inst = p.m_21051_(attr);
        // Removes only the modifier keyed by this UUID; a missing attribute instance is ignored.
        if (inst != null) inst.m_22120_(uuid);
    }
}
