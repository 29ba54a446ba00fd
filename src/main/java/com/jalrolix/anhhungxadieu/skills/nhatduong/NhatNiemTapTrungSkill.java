/*
 * Passive skill that works only on the logical server: onInitiate adds a handler to the holder's
 * DEAL_DAMAGE_EVENT_HURT listener, and onRemoved takes it away again. Each hit the handler sees
 * raises a per-player count in COMBO. The handler then may make up to three extra m_6469_ calls on
 * the target: a random crit bonus, an armor-scaled bonus and a bonus on each fourth counted hit.
 * COMBO and ACTIVE are static maps shared by every holder and keyed by player.m_20148_(). They are
 * filled in onInitiate and cleared in onRemoved.
 */
package com.jalrolix.anhhungxadieu.skills.nhatduong;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

/**
 * [PASSIVE] Nhất Niệm Tập Trung — Crit & Combo
 *
 * - 35% tỉ lệ Crit khi đánh thường, damage ×1.5
 * - Xuyên giáp: mỗi đòn gây thêm damage theo 30% giáp mục tiêu
 * - Combo ×4 đòn liên tiếp → đòn thứ 4 gây ×2.0 damage và reset combo
 *
 * Implementation: DEAL_DAMAGE_EVENT_HURT listener
 */
public class NhatNiemTapTrungSkill extends Skill {

    /**
     * Fixed key for adding and removing the handler. Every holder uses the same key, each on its
     * own patch's listener.
     */
    private static final UUID LISTENER_UUID = UUID.fromString("cccc3003-3003-3003-3003-000000000011");

    private static final float CRIT_CHANCE  = 0.35f;
    private static final float CRIT_MULT    = 1.5f;
    private static final float ARMOR_PEN    = 0.3f;   // 30% armor pen

    /**
     * Hits counted since the last combo bonus, per player. Set to 0 at initiation and again after
     * each fourth hit.
     */
    private static final Map<UUID, Integer>      COMBO  = new ConcurrentHashMap<>();
    private static final Set<UUID>               ACTIVE = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public NhatNiemTapTrungSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<NhatNiemTapTrungSkill> createSkillBuilder() {
        return new SkillBuilder<NhatNiemTapTrungSkill>()
                .setCategory(SkillCategories.PASSIVE)
                .setResource(Resource.NONE);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        // Handler and state live only on the logical server, so the client side stops here.
        if (container.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;

        ServerPlayer player = patch.getOriginal();
        ACTIVE.add(player.m_20148_());
        // Starting at zero means a re-initiated skill does not carry an old count forward.
        COMBO.put(player.m_20148_(), 0);

        PlayerEventListener listener = patch.getEventListener();
        // Removing whatever is under LISTENER_UUID first means a repeated onInitiate leaves only
        // the handler added next under that key.
        listener.removeListener(PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_HURT, LISTENER_UUID);
        listener.addEventListener(PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_HURT, LISTENER_UUID, evt -> {
            LivingEntity target  = evt.getTarget();
            float        baseDmg = evt.getAttackDamage();
            DamageSource  src    = player.m_9236_().m_269111_().m_269425_();

            // merge starts an absent player at 1 and otherwise adds 1, returning the new value, so
            // four hits give 1, 2, 3, 4.
            int combo = COMBO.merge(player.m_20148_(), 1, Integer::sum);

            // ── Crit check ───────────────────────────────────────────────────
            boolean isCrit = ThreadLocalRandom.current().nextFloat() < CRIT_CHANCE;
            // nextFloat returns a value in [0,1), so a value below 0.35 makes about 35% of hits
            // crits.
            if (isCrit) {
                // Only the extra half is added, since the event's own hit already carries baseDmg;
                // a base of 10 gives a crit call of 5.
                float critDmg = baseDmg * (CRIT_MULT - 1f);  // Bonus damage of crit
                // This runs inside the hit, whose hurt cooldown would swallow the smaller bonus.
                target.f_19802_ = 0;
                target.m_6469_(src, critDmg);
                player.m_213846_(Component.m_237113_(
                        "§e[Tập Trung] §c§lCRIT! §c+" + String.format("%.0f", critDmg)));
            }

            // ── Armor pen (passive — always applies) ─────────────────────────
            // Extra damage scaled by ARMOR_PEN × target armor
            float pen = target.m_21230_() * ARMOR_PEN * 0.5f;  // approximate
            // pen is armor × 0.3 × 0.5, so an m_21230_() of 20 gives a call of 3, and 0 armor
            // gives no call at all.
            if (pen > 0) { target.f_19802_ = 0; target.m_6469_(src, pen); }

            // ── Combo ×4 bonus ────────────────────────────────────────────────
            if (combo % 4 == 0) {
                // Extra damage on top of the event's base hit; base 10 adds 10 more.
                target.f_19802_ = 0;
                target.m_6469_(src, baseDmg);  // Double damage on 4th hit
                player.m_213846_(Component.m_237113_("§d[Tập Trung] §e§lCOMBO ×4! §c×2.0 damage!"));
                // Resetting here restarts the count, so the next bonus needs four more hits.
                COMBO.put(player.m_20148_(), 0);
            }
        });

        player.m_213846_(Component.m_237113_(
                "§e[Nhất Niệm Tập Trung] §7Passive: §c35% crit ×1.5 §7| §exuyên giáp 30% §7| §dCombo×4 ×2.0"));
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        // Same server-only guard as onInitiate, so the state and handler it set up are the ones
        // cleared here.
        if (container.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();
        ACTIVE.remove(player.m_20148_());
        COMBO.remove(player.m_20148_());
        patch.getEventListener().removeListener(PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_HURT, LISTENER_UUID);
    }

    /**
     * Passive skill, so a cast request does nothing on the server.
     */
    public void executeOnServer(SkillContainer c, FriendlyByteBuf buf) {}

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf buf) {
        // Packs the container's slot and buf into a CAST request.
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, buf);
    }
}
