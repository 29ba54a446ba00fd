/*
 * A one-shot identity skill that needs 40 stamina and, on the server, damages every living entity
 * HLUtil.aoe returns for radius 10 around the caster. Base damage is 3000 plus 500 per realm level
 * from HLUtil.realm, and each target's share is scaled down by its distance. Visuals, animation,
 * sound and a summary message follow only when something was hit. On the client,
 * getExecutionPacket only wraps the slot and buffer into a CAST request.
 */
package com.jalrolix.anhhungxadieu.skills.hanglong;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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

public class KienLongTaiDienSkill extends Skill {
    /**
     * Threshold that canExecute compares the executor's current stamina against.
     */
    private static final float STAMINA = 40.0f;

    public KienLongTaiDienSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<KienLongTaiDienSkill> createSkillBuilder() {
        return new SkillBuilder<KienLongTaiDienSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer c) {
        // The base checks and the stamina check must both pass, and exactly 40 stamina passes.
        return super.canExecute(c) && c.getExecutor().getStamina() >= STAMINA;
    }

    public void executeOnServer(SkillContainer c, FriendlyByteBuf b) {
        ServerPlayerPatch p = c.getServerExecutor();
        // Without a server-side executor the cast does nothing: no damage, effects or message.
        if (p == null) return;
        ServerPlayer player = p.getOriginal();
        int rl = HLUtil.realm(player);
        // Example: realm 2 gives 3000 + 2 * 500 = 4000 before distance scaling.
        float dmg = 3000f + rl * 500f;
        DamageSource src = player.m_9236_().m_269111_().m_269425_();
        List<LivingEntity> targets = HLUtil.aoe(player, 10f);
        // An empty target list sends a miss message and returns before the effect, animation and
        // sound, so those play only when at least one target was found.
        if (targets.isEmpty()) { player.m_213846_(Component.m_237113_("§6[Kiến Long] §7Hụt!")); return; }
        // Damage falls off with distance, down to 30% at the edge
        targets.forEach(t -> { float d = t.m_20270_(player); t.m_6469_(src, dmg * Math.max(0.3f, 1.0f - d / 10.0f)); });
        EffectUtil.fxHangLongGeneric((ServerLevel) player.m_9236_(), player);
        AnimUtil.play(player, "kien_long_tai_dien");
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.5f, 0.5f);
        // The message shows the unscaled base, not what each target took. For example, at distance
        // 5 the factor is max(0.3, 1 - 5/10) = 0.5, so 4000 becomes 2000, and from distance 7
        // onward the 0.3 floor applies.
        player.m_213846_(Component.m_237113_("§6[Kiến Long Tại Điền] §cAoE §e" + String.format("%.0f", dmg) + " §7→ §e" + targets.size() + " §7mục tiêu!"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer c, FriendlyByteBuf b) {
        // Client-only: sends this skill's slot and the given buffer as a CAST request.
        return new CPSkillRequest(c.getSlot(), CPSkillRequest.WorkType.CAST, b);
    }
}
