/*
 * A one-shot stamina skill that finds the nearest living target within 20 blocks of the caster's
 * aim, deals a flat 30,000 hit, and then adds an armor-scaled hit through NDUtil.armorPen. It
 * reports both numbers in chat. On the client, getExecutionPacket only builds the CAST request,
 * and executeOnServer does the work.
 */
package com.jalrolix.anhhungxadieu.skills.nhatduong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.Optional;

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

public class DuongChiXuyenTamSkill extends Skill {
    private static final float STAMINA = 35f;

    public DuongChiXuyenTamSkill(SkillBuilder<?> builder) { super(builder); }

    public static SkillBuilder<DuongChiXuyenTamSkill> createSkillBuilder() {
        return new SkillBuilder<DuongChiXuyenTamSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer c) {
        // Both the base checks and the 35-stamina floor must pass, so with 34.9 stamina the skill
        // cannot start.
        return super.canExecute(c) && c.getExecutor().getStamina() >= STAMINA;
    }

    public void executeOnServer(SkillContainer c, FriendlyByteBuf args) {
        ServerPlayerPatch p = c.getServerExecutor();
        // Without a server patch there is no player to act for, so nothing happens.
        if (p == null) return;
        ServerPlayer orig = p.getOriginal();

        Optional<LivingEntity> target = NDUtil.raycast(orig, 20f);
        // A miss sends only this chat line; no damage, effects, animation or sound follow.
        if (target.isEmpty()) { orig.m_213846_(Component.m_237113_("§b[Dương Chỉ Xuyên Tâm] §7Hụt!")); return; }
        LivingEntity t = target.get();

        // Damage 30,000
        float dmg = 30_000f;
        t.m_6469_(orig.m_9236_().m_269111_().m_269425_(), dmg);

        // Xuyên giáp additional
        NDUtil.armorPen(orig, t, 0.5f); // pen ratio 0.5 → armor × 0.25 bonus damage

        // The message repeats armorPen's math of armor × 0.5 × 0.5, so a target with 20 armor
        // takes a 5-point extra hit and chat shows +5. The armor here is read after both hits have
        // landed.
        int armor = t.m_21230_();
        EffectUtil.fxNhatDuongChi((ServerLevel) orig.m_9236_(), orig);
        AnimUtil.play(orig, "duong_chi_xuyen_tam");
        orig.m_9236_().m_5594_(null, t.m_20183_(), SoundEvents.f_11686_, SoundSource.PLAYERS, 1f, 2f);
        orig.m_213846_(Component.m_237113_("§b[Dương Chỉ Xuyên Tâm] §c30,000 §7+xuyên giáp 50% (§e+" +
            String.format("%.0f", armor * 0.25f) + "\u00a77) → §e" + t.m_7755_().getString()));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf args) {
        // Runs on the client only and asks the server to cast the skill in this container's slot,
        // passing args on unchanged.
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }
}
