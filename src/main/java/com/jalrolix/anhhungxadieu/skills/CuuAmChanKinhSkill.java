/*
 * Gives a passive +6 max-health modifier while the skill is equipped and a 20-second active buff
 * on cast. onInitiate adds the health modifier and onRemoved takes it off, both on the server side
 * only. executeOnServer adds three attribute modifiers under fixed UUIDs plus three effects for
 * 400 ticks, then schedules one TickScheduler task that removes the three modifiers when time is
 * up. Modifiers are looked up by UUID, which keeps repeated casts from stacking.
 */
package com.jalrolix.anhhungxadieu.skills;

import com.jalrolix.anhhungxadieu.util.TickScheduler;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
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
 * Cửu Âm Chân Kinh — Skill Nội Lực (Buff).
 *
 * Bị động: +6 Máu tối đa khi trang bị.
 *
 * Hiệu ứng khi kích hoạt (duration 20s):
 *   - Tốc độ tấn công +30%  → ATTACK_SPEED MODIFIER
 *   - Kháng Knockback +0.25  → KNOCKBACK_RESISTANCE
 *   - Giáp cộng thêm 4 → ARMOR BONUS
 *   - Hồi phục II, Mạnh II, Rơi chậm
 *
 * Stamina cost: 35.
 */
public class CuuAmChanKinhSkill extends Skill {

    private static final float STAMINA_COST = 35f;
    /**
     * 400 ticks is 20 seconds at 20 ticks per second; the value serves both as the effect length
     * and as the delay before the modifiers are removed.
     */
    private static final int   DURATION     = 400;

    // Mỗi modifier dùng UUID riêng để không ghi đè lẫn nhau.
    private static final UUID PASSIVE_HP_UUID   = UUID.fromString("f1a2b3c4-6001-6001-6001-000000000001");
    /**
     * Because these are constants, the duplicate check and the removal find the same modifier
     * across casts and across onInitiate and onRemoved.
     */
    private static final UUID ACTIVE_SPD_UUID   = UUID.fromString("f1a2b3c4-6001-6001-6001-000000000002");
    private static final UUID ACTIVE_KB_UUID    = UUID.fromString("f1a2b3c4-6001-6001-6001-000000000003");
    private static final UUID ACTIVE_ARMOR_UUID = UUID.fromString("f1a2b3c4-6001-6001-6001-000000000004");

    public CuuAmChanKinhSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<CuuAmChanKinhSkill> createSkillBuilder() {
        return new SkillBuilder<CuuAmChanKinhSkill>()
                .setCategory(SkillCategories.IDENTITY)
                .setActivateType(ActivateType.ONE_SHOT)
                .setResource(Resource.STAMINA);
    }
    
    // Thêm Max HP vĩnh viễn khi trang bị Cửu Âm
    
    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        // On the logical client nothing is touched, so the max-health change exists only on the
        // server entity.
        if (container.getExecutor().isLogicalClient()) return;
        Player playerEntity = container.getServerExecutor().getOriginal();
        
        AttributeInstance maxHpInst = playerEntity.m_21051_(Attributes.f_22276_);
        // Nothing is added if a modifier with this UUID is already present, so repeated onInitiate
        // calls still leave a single +6.
        if (maxHpInst != null && maxHpInst.m_22111_(PASSIVE_HP_UUID) == null) {
            maxHpInst.m_22125_(new AttributeModifier(PASSIVE_HP_UUID, "ahxd_cack_hp", 6.0, AttributeModifier.Operation.ADDITION));
        }
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        if (container.getExecutor().isLogicalClient()) return;
        Player playerEntity = container.getServerExecutor().getOriginal();
        
        AttributeInstance maxHpInst = playerEntity.m_21051_(Attributes.f_22276_);
        if (maxHpInst != null) {
            // Removal is by UUID, so only this skill's +6 comes off and any other max-health
            // modifiers stay in place.
            maxHpInst.m_22120_(PASSIVE_HP_UUID);
        }
    }

    @Override
    public boolean canExecute(SkillContainer container) {
        if (!super.canExecute(container)) return false;
        // Beyond the base check, the cast needs at least 35 stamina; 34.9 is refused.
        return container.getExecutor().getStamina() >= STAMINA_COST;
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch serverPatch = container.getServerExecutor();
        if (serverPatch == null) return;
        ServerPlayer player = serverPatch.getOriginal();

        // Mỗi modifier dùng UUID riêng — không ghi đè lẫn nhau
        applyTransient(player, Attributes.f_22283_, ACTIVE_SPD_UUID,   "ahxd_cack_spd",   0.30, AttributeModifier.Operation.MULTIPLY_TOTAL);
        applyTransient(player, Attributes.f_22278_, ACTIVE_KB_UUID,    "ahxd_cack_kb",    0.25, AttributeModifier.Operation.ADDITION);
        applyTransient(player, Attributes.f_22284_, ACTIVE_ARMOR_UUID, "ahxd_cack_armor",  4.00, AttributeModifier.Operation.ADDITION);

        // Hồi phục + Mạnh lên + Rơi chậm
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, DURATION, 1, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, DURATION, 1, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, DURATION, 0, false, false));

        // Hủy modifier sau DURATION tick
        MinecraftServer server = player.m_20194_();
        if (server != null) {
            // Removal comes 400 ticks after the latest cast. A recast within 20 s adds no new
            // modifier but renews the effects, and its task replaces the one still pending.
            TickScheduler.schedule(player, ACTIVE_SPD_UUID, new TickTask(server.m_129921_() + DURATION, () -> {
                removeTransient(player, Attributes.f_22283_, ACTIVE_SPD_UUID);
                removeTransient(player, Attributes.f_22278_, ACTIVE_KB_UUID);
                removeTransient(player, Attributes.f_22284_, ACTIVE_ARMOR_UUID);
            }));
        }

        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 0.6f);
        player.m_9236_().m_5594_(null, player.m_20183_(),
            SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5f, 1.5f);

        player.m_213846_(Component.m_237113_(
            "§5[Cửu Âm Chân Kinh] §eKhai mở nội lực! 20 giây."
        ));
        player.m_213846_(Component.m_237113_(
            "§7+30% Tốc độ  +25% KB  +4 Giáp  §aHồi phục II  §cMạnh II"
        ));
    }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(
            container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    private static void applyTransient(Player player,
                                       Attribute attr,
                                       UUID uuid, String name, double value,
                                       AttributeModifier.Operation op) {
        AttributeInstance inst = player.m_21051_(attr);
        // A modifier already present under this UUID is left as it is, so a recast within the 20
        // seconds neither stacks nor changes the value.
        if (inst != null && inst.m_22111_(uuid) == null) {
            inst.m_22118_(new AttributeModifier(uuid, name, value, op));
        }
    }

    private static void removeTransient(Player player,
                                        Attribute attr,
                                        UUID uuid) {
        // The attribute is looked up again at removal time, and nothing happens if the player
        // lacks it.
        AttributeInstance inst = player.m_21051_(attr);
        if (inst != null) inst.m_22120_(uuid);
    }
}
