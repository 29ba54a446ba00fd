/*
 * Gives the caster a 2400-tick buff. executeOnServer adds three attribute modifiers under fixed
 * UUIDs, applies a MobEffectInstance of the same length, and schedules one task keyed by ATK_UUID
 * that removes all three and posts a message. applyTransient refuses to add a modifier whose UUID
 * is already present. A recast during the buff therefore leaves the existing modifiers unchanged,
 * while the effect is applied again. canExecute requires enough stamina after the parent's checks;
 * the rest of the cast is animation, particles, sound and chat.
 */
package com.jalrolix.anhhungxadieu.skills.kungfu;

import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;
import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * CHÂN KHÍ GIA CƯỜNG
 * - Active: 20 stamina, 120 giây
 * - +50% Damage (multiplier)
 * - +10 Giáp (ADDITION)
 * - +25% Knockback kháng cự
 * - Regen I
 * - Hiệu ứng visual trên người
 */
public class ChanKhiGiaCuongSkill extends Skill {

    /**
     * STAMINA_COST is only compared in canExecute. DURATION sets both the effect length and the
     * removal time.
     */
    private static final float STAMINA_COST = 20f;
    private static final int   DURATION     = 2400; // 120 giây = 2 phút

    /**
     * One UUID per modifier; the same ids add in applyTransient and remove in the timer task.
     */
    private static final UUID ATK_UUID    = UUID.fromString("bb09cc10-5555-5555-5555-000000000001");
    private static final UUID ARMOR_UUID  = UUID.fromString("bb09cc10-5555-5555-5555-000000000002");
    private static final UUID KB_UUID     = UUID.fromString("bb09cc10-5555-5555-5555-000000000003");

    public ChanKhiGiaCuongSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    /**
     * Identity-category skill, activated one-shot, with stamina as its resource.
     */
    public static SkillBuilder<ChanKhiGiaCuongSkill> createSkillBuilder() {
        return new SkillBuilder<ChanKhiGiaCuongSkill>()
            .setCategory(SkillCategories.IDENTITY)
            .setActivateType(ActivateType.ONE_SHOT)
            .setResource(Resource.STAMINA);
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        // For example, 19.5 stamina is refused and 20 passes.
        if (container.getExecutor().getStamina() < STAMINA_COST) return false;
        return true;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        ServerPlayer player = patch.getOriginal();

        // +50% Damage
        applyTransient(player, Attributes.f_22281_, ATK_UUID, "ahxd_ckgc_atk",  0.5,  AttributeModifier.Operation.MULTIPLY_TOTAL);
        // +10 Giáp
        applyTransient(player, Attributes.f_22284_, ARMOR_UUID, "ahxd_ckgc_armor", 10.0, AttributeModifier.Operation.ADDITION);
        // +25% Knockback kháng cự (Minecraft knockback attribute 0→1)
        applyTransient(player, Attributes.f_22278_, KB_UUID, "ahxd_ckgc_kb",    0.25, AttributeModifier.Operation.ADDITION);
        // Regen I — MobEffect dùng tick MC thường: 20 tick = 1 giây
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, DURATION, 0, false, true));

        // Hẹn giờ gỡ (dùng TickTask — 2400 tick = 120 giây)
        net.minecraft.server.MinecraftServer server = player.m_20194_();
        // Only this task removes the modifiers, and it fires 2400 ticks after the current tick.
        // A recast's task replaces the one still pending, since the UUIDs are shared.
        if (server != null) {
            // Keyed by ATK_UUID alone, yet its body removes all three modifiers. A cast at tick
            // 500 schedules removal for tick 2900.
            TickScheduler.schedule(player, ATK_UUID,
                new net.minecraft.server.TickTask(
                    server.m_129921_() + DURATION,
                    () -> {
                        // Acts on the player captured at cast time, through the same uuid each
                        // modifier was added with.
                        removeTransient(player, Attributes.f_22281_, ATK_UUID);
                        removeTransient(player, Attributes.f_22284_, ARMOR_UUID);
                        removeTransient(player, Attributes.f_22278_, KB_UUID);
                        player.m_213846_(Component.m_237113_(
                            "§b[Chân Khí Gia Cường] §7Chân khí tản."));
                    }
                )
            );
        }

        AnimUtil.play(player, "chan_khi_gia_cuong");
        // The level is cast to ServerLevel because EffectUtil takes a server level, and this
        // method runs for a ServerPlayer.
        EffectUtil.fxChanKhiGiaCuong((net.minecraft.server.level.ServerLevel) player.m_9236_(), player);
        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_12320_, SoundSource.PLAYERS, 1.0f, 1.2f);
        player.m_213846_(Component.m_237113_(
            "§b[Chân Khí Gia Cường] §e120 giây."));
        player.m_213846_(Component.m_237113_(
            "§7+50% Damage  +10 Giáp  +25% KB  §aRegen I"));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        // Client-only: builds a CAST request for this container's slot, with args passed through.
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    // ---- Transient modifier helpers ----
    private static void applyTransient(Player p,
            net.minecraft.world.entity.ai.attributes.Attribute attr,
            UUID uuid, String name, double val,
            AttributeModifier.Operation op) {
        net.minecraft.world.entity.ai.attributes.AttributeInstance inst =
            p.m_21051_(attr);
        // An attribute the player lacks gets no modifier.
        if (inst == null) return;
        // Because of this check, a recast neither refreshes nor stacks the modifier: the first
        // one, with its value, stays until the timer removes it.
        if (inst.m_22111_(uuid) != null) return; // đã có
        inst.m_22118_( // transient add
            new AttributeModifier(uuid, name, val, op));
    }

    private static void removeTransient(Player p,
            net.minecraft.world.entity.ai.attributes.Attribute attr, UUID uuid) {
        // Looks the attribute up again at removal time rather than holding the instance from when
        // the modifier was added.
        net.minecraft.world.entity.ai.attributes.AttributeInstance inst =
            p.m_21051_(attr);
        // Removal is by uuid and does nothing when the attribute is absent.
        if (inst != null) inst.m_22120_(uuid);
    }
}
