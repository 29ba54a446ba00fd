/*
 * Strips beneficial effects from targets in front of the player and hits each for a flat 500
 * damage. HLUtil.front supplies the targets. For each one, the effect list is copied, buffs are
 * removed and counted, and then damage is applied. The total buffs removed and the target count go
 * to chat; with no targets only a message is sent.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.network.client.CPSkillRequest;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

// ================================================================
// Long Tức Phá
// Xoá buff entity phía trước + gây 500 damage
// ================================================================
public class LongTucPhaSkill extends Skill {
    public LongTucPhaSkill(SkillBuilder<?> b) { super(b); }
    public static SkillBuilder<LongTucPhaSkill> createSkillBuilder() {
        return new SkillBuilder<LongTucPhaSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    /**
     * Minimum current stamina that canExecute requires, on top of the base skill checks.
     */
    private static final float STAMINA = 30f;

    @Override
    public boolean canExecute(SkillContainer c) { return super.canExecute(c) && c.getExecutor().getStamina() >= STAMINA; }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        // Passes 12 and 2.5 to HLUtil.front, which picks the targets in front of the player.
        List<LivingEntity> targets = HLUtil.front(player, 12f, 2.5f);
        if (targets.isEmpty()) {
            player.m_213846_(Component.m_237113_("§3[Long Tức Phá] §7Không có mục tiêu!"));
            return;
        }

        // A single-element array, because a lambda can only capture effectively final locals; it
        // sums removals across all targets.
        int[] cleared = {0};
        // For each target, buffs are removed first and the damage comes after.
        targets.forEach(t -> {
            // Xoá tất cả buff
            new ArrayList<>(t.m_21220_()).forEach(eff -> {
                // Walking a copy of the effect list lets effects be removed without changing the
                // collection being iterated. Only effects whose type passes the beneficial check
                // are removed and counted, so harmful effects stay.
                if (eff.m_19544_().m_19486_()) { t.m_21195_(eff.m_19544_()); cleared[0]++; }
            });
            // 500 damage
            t.m_6469_(player.m_9236_().m_269111_().m_269425_(), 500f);
        });

        EffectUtil.fxHangLongGeneric((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "long_tuc_pha");
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.5f, 1f);
        // The cleared count covers all targets: two targets holding three and one buffs report 4.
        player.m_213846_(Component.m_237113_("§3[Long Tức Phá] §7Phá §c" + cleared[0] + " §7buff! §e" + targets.size() + " §7mục tiêu!"));
    }

    /**
     * Client side: sends a CAST request for this slot so the server runs executeOnServer.
     */
    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf a) {
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, a);
    }
}
