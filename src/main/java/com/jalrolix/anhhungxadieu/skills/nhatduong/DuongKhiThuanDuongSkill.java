/*
 * A passive skill that, while held, adds 10% max health, scales outgoing damage by 5% per
 * cultivation realm, and grants long fire resistance. It also runs a self-rescheduling check every
 * 10 ticks that strips three effects and restores fire resistance when it is missing. onInitiate
 * installs all of this on the server and marks the player in the static ACTIVE set. onRemoved
 * undoes each piece by its UUID and unmarks the player, which ends the loop.
 */
package com.jalrolix.anhhungxadieu.skills.nhatduong;

import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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

public class DuongKhiThuanDuongSkill extends Skill {
    private static final UUID HP_UUID = UUID.fromString("cccc3003-3003-3003-3003-00000000010a");
    private static final UUID MDMG_UUID = UUID.fromString("cccc3003-3003-3003-3003-00000000010b");
    /**
     * Holds the UUIDs of players whose passive is on, shared by every instance of this skill.
     * onRemoved takes a UUID out, and that player's next loop run then stops.
     */
    private static final Set<UUID> ACTIVE = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public DuongKhiThuanDuongSkill(SkillBuilder<?> builder) { super(builder); }

    public static SkillBuilder<DuongKhiThuanDuongSkill> createSkillBuilder() {
        return new SkillBuilder<DuongKhiThuanDuongSkill>()
                .setCategory(SkillCategories.PASSIVE)
                .setResource(Resource.NONE);
    }

    @Override
    public void onInitiate(SkillContainer c) {
        super.onInitiate(c);
        // Client-side containers skip setup, because the modifier, listener and loop live only on
        // the server.
        if (c.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch p = c.getServerExecutor();
        if (p == null) return;
        ServerPlayer orig = p.getOriginal();

        // Bonus HP 10%
        AttributeInstance hp = orig.m_21051_(Attributes.f_22276_);
        if (hp != null) {
            // Removing first keeps a repeated initiation from adding a modifier whose id is
            // already present.
            hp.m_22120_(HP_UUID);
            // MULTIPLY_TOTAL 0.10 makes max health ×1.10, so 20 becomes 22.
            hp.m_22125_(new AttributeModifier(HP_UUID, "nd_td_hp", 0.10, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }

        // Damage bonus +5% per realm — dynamic
        PlayerEventListener listener = p.getEventListener();
        listener.removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, MDMG_UUID);
        listener.addEventListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, MDMG_UUID, evt -> {
            // Realm is read on every damage event, so realm changes apply without re-initiating.
            // For example, realm 4 gives 1 + 4 × 0.05 = ×1.2.
            int realm = NDUtil.realm(orig);
            evt.attachValueModifier(ValueModifier.multiplier(1f + realm * 0.05f));
        });

        // Fire Res
        orig.m_7292_(new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 0, false, false));
        ACTIVE.add(orig.m_20148_());
        startLoop(orig);

        orig.m_213846_(Component.m_237113_("§6[Dương Khí Thuần Dương] §7Passive: §e+realm×5% damage §7| §6Fire Res §7| §aKháng độc/wither"));
    }

    @Override
    public void onRemoved(SkillContainer c) {
        super.onRemoved(c);
        if (c.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch p = c.getServerExecutor();
        if (p == null) return;
        ServerPlayer orig = p.getOriginal();
        ACTIVE.remove(orig.m_20148_());
        AttributeInstance hp = orig.m_21051_(Attributes.f_22276_);
        if (hp != null) hp.m_22120_(HP_UUID);
        p.getEventListener().removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, MDMG_UUID);
        // Clears the fire resistance effect outright, whatever its source.
        orig.m_21195_(MobEffects.f_19607_);
    }

    // Every 10 ticks while active: cleanse poison/wither/weakness and keep fire resistance up
    private void startLoop(ServerPlayer orig) {
        MinecraftServer srv = orig.m_20194_();
        if (srv == null) return;
        TickScheduler.schedule(new TickTask(srv.m_129921_() + 10, () -> {
            // Ends the chain without rescheduling once the player leaves ACTIVE or fails either
            // entity check.
            if (!ACTIVE.contains(orig.m_20148_()) || !orig.m_6084_() || orig.m_213877_()) return;
            orig.m_21195_(MobEffects.f_19614_);
            orig.m_21195_(MobEffects.f_19615_);
            orig.m_21195_(MobEffects.f_19613_);
            // Re-added for 100 ticks only when missing; because the check repeats every 10 ticks,
            // a lapse lasts at most that long.
            if (!orig.m_21023_(MobEffects.f_19607_))
                orig.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 100, 0, false, false));
            // Each run schedules the next, so one initiation keeps one chain going.
            startLoop(orig);
        }));
    }

    public void executeOnServer(SkillContainer c, FriendlyByteBuf args) {}

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf args) {
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
