/*
 * Passive lifesteal. When the skill is initiated on the logical server, it registers a
 * damage-dealt listener on the player's PlayerEventListener, and it removes that listener by the
 * same UUID when the skill is removed. Each hit turns half the attack damage into a value passed
 * to m_5634_ on the player. Larger amounts also trigger particle effects and a chat line. The
 * skill has no cast behaviour of its own.
 */
package com.jalrolix.anhhungxadieu.skills;

import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
 * HapTinhDaiPhapSkill — Hấp Tinh Đại Pháp (Passive).
 *
 * Gắn DEAL_DAMAGE_EVENT_HURT listener:
 *   - Khi người chơi gây sát thương → hồi HP bằng 50% sát thương gây ra.
 *   - Hiệu ứng hút máu khi lượng hồi từ 5 trở lên.
 */
public class HapTinhDaiPhapSkill extends Skill {

    /**
     * Key for the listener; onInitiate and onRemoved must use this same UUID so that removal finds
     * what was added.
     */
    private static final UUID LISTENER_UUID =
            UUID.fromString("dd11ee12-6666-6666-6666-000000000001");

    private static final float LIFESTEAL = 0.5f;

    public HapTinhDaiPhapSkill(SkillBuilder<?> builder) { super(builder); }

    public static SkillBuilder<HapTinhDaiPhapSkill> createSkillBuilder() {
        return new SkillBuilder<HapTinhDaiPhapSkill>()
                .setCategory(SkillCategories.PASSIVE)
                .setResource(Resource.NONE);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        // Client-side instances skip registration; the listener exists only on the server patch.
        if (container.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;

        PlayerEventListener listener = patch.getEventListener();
        // Removing first means a repeated onInitiate replaces the listener instead of registering
        // a second one under the same key.
        listener.removeListener(PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_HURT, LISTENER_UUID);

        listener.addEventListener(PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_HURT,
                LISTENER_UUID, evt -> {

            ServerPlayer player = patch.getOriginal();
            // Example: 12 damage gives a heal of 6, which passes the effect threshold of 5 but not
            // the chat threshold of 10; 20 damage gives 10 and triggers both.
            float heal = evt.getAttackDamage() * LIFESTEAL;

            // Zero or negative damage stops here, so no call, effect or message follows.
            if (heal <= 0) return;
            player.m_5634_(heal);

            // Particle hút máu về player
            if (heal >= 5f) {
                // The effect runs only when the player's level is a ServerLevel.
                if (player.m_9236_() instanceof ServerLevel sl) {
                    LivingEntity target = evt.getTarget();
                    EffectUtil.fxHapTinhDaiPhap(sl, player, target);
                }
            }

            if (heal >= 10f) {
                player.m_213846_(Component.m_237113_(
                        "§5[Hấp Tinh] §7Hút §a+" + String.format("%.1f", heal) + " HP"));
            }
        });
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        if (container.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch != null)
            patch.getEventListener().removeListener(
                    PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_HURT, LISTENER_UUID);
    }

    /**
     * Nothing happens on cast; all of the passive's work is done inside the listener.
     */
    public void executeOnServer(SkillContainer c, FriendlyByteBuf b) {}
    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf b) {
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, b);
    }
}
