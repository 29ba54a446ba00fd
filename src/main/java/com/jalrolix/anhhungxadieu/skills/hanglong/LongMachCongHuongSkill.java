/*
 * Arms a timed passive that turns damage the player deals into stamina. On cast, the server
 * registers a damage-dealt listener under a fixed UUID. It then schedules a task DURATION ticks
 * ahead that removes that same listener and announces the end. The shared UUID is what ties
 * registration, replacement and removal together. The cast is gated by canExecute and requested
 * from the client through getExecutionPacket.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

public class LongMachCongHuongSkill extends Skill {
    public LongMachCongHuongSkill(SkillBuilder<?> b) { super(b); }
    public static SkillBuilder<LongMachCongHuongSkill> createSkillBuilder() {
        return new SkillBuilder<LongMachCongHuongSkill>().setCategory(SkillCategories.PASSIVE).setResource(Resource.STAMINA);
    }

    /**
     * Minimum current stamina that canExecute requires, on top of the base skill checks.
     */
    private static final float STAMINA = 20f;
    /**
     * Lifetime of the listener in server ticks; 1200 ticks is the 60 seconds the chat message
     * announces, at the standard 20 ticks per second.
     */
    private static final int DURATION = 1200;

    @Override
    public boolean canExecute(SkillContainer c) { return super.canExecute(c) && c.getExecutor().getStamina() >= STAMINA; }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        // Listeners and the expiry task need a server-side executor, so without one the cast ends
        // silently.
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();
        // Constant key, so every cast uses the same listener slot; both the early removal and the
        // scheduled removal find the listener by it.
        UUID uid = UUID.fromString("aaaa1001-1001-1001-1001-000000000017");

        PlayerEventListener listener = patch.getEventListener();

        // Hồi stamina bằng 1% damage gây ra
        listener.removeListener(PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_HURT, uid);
        // Any listener from an earlier cast was removed just before this, so recasting leaves one
        // listener instead of stacking two. Each hit restores 1% of its damage, clamped to max
        // stamina: a 40-damage hit gives 0.4 stamina, and at 99.8 of 100 the result stops at 100.
        listener.addEventListener(PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_HURT, uid, evt -> {
            float heal = evt.getAttackDamage() * 0.01f;
            patch.setStamina(Math.min(patch.getMaxStamina(), patch.getStamina() + heal));
        });

        // With no server the expiry task is not scheduled, and the listener stays registered.
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // The target tick is the current server tick plus DURATION; TickScheduler receives the
            // player and the UUID along with the task.
            TickScheduler.schedule(player, uid, new TickTask(
                server.m_129921_() + DURATION,
                () -> {
                    // Removes the listener by the UUID it was added with, which ends the stamina
                    // gain.
                    listener.removeListener(PlayerEventListener.EventType.DEAL_DAMAGE_EVENT_HURT, uid);
                    player.m_213846_(Component.m_237113_("§b[Long Mạch Cộng Hưởng] §7Tán."));
                }
            ));
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1f, 0.5f);
        player.m_213846_(Component.m_237113_("§b[Long Mạch Cộng Hưởng] §760 giây hồi stamina theo damage!"));
    }

    /**
     * Client side: asks the server to CAST the skill in this container's slot and passes the
     * argument buffer along, so executeOnServer runs there.
     */
    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf a) {
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, a);
    }
}
