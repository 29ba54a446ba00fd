/*
 * Passive whose whole effect comes from being equipped. onInitiate adds two MULTIPLY_TOTAL
 * attribute modifiers under fixed UUIDs and shortens the stamina regen wait to REGEN_TICKS.
 * onRemoved takes both modifiers off and sets the wait back to 20. Both hooks return early on the
 * logical client or without a server patch, so these changes are made server-side only. Casting
 * does nothing, since executeOnServer is empty.
 */
package com.jalrolix.anhhungxadieu.skills.kungfu;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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

public class AmDuongDieuHoaSkill extends Skill {

    /**
     * Fixed ids let onRemoved find exactly the modifiers onInitiate added.
     */
    private static final UUID SPD_UUID  = UUID.fromString("ff07aa08-4444-4444-4444-000000000001");
    private static final UUID MOVE_UUID = UUID.fromString("ff07aa08-4444-4444-4444-000000000002");

    /** Stamina regen await while equipped: 2 ticks (20 ticks after removal). */
    private static final int REGEN_TICKS = 2;

    public AmDuongDieuHoaSkill(SkillBuilder<?> builder) { super(builder); }

    /**
     * Passive with no resource, so no stamina gate applies.
     */
    public static SkillBuilder<AmDuongDieuHoaSkill> createSkillBuilder() {
        return new SkillBuilder<AmDuongDieuHoaSkill>()
            .setCategory(SkillCategories.PASSIVE)
            .setResource(Resource.NONE);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        // The logical client's copy of the container skips all attribute and stamina changes.
        if (container.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        Player player = patch.getOriginal();

        // MULTIPLY_TOTAL scales the final value by one plus the amount. With 0.05, a value of 4.0
        // becomes 4.2; with 0.25, a value of 0.1 becomes 0.125.
        addPerm(player, Attributes.f_22283_, SPD_UUID,  "ahxd_adch_spd",
            0.05, AttributeModifier.Operation.MULTIPLY_TOTAL);
        addPerm(player, Attributes.f_22279_, MOVE_UUID, "ahxd_adch_mov",
            0.25, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // Paired with onRemoved, which writes 20 back.
        patch.setStaminaRegenAwaitTicks(REGEN_TICKS);

        if (player instanceof ServerPlayer sp)
            sp.m_213846_(Component.m_237113_("§b[Âm Dương Điều Hòa] §7Nội lực cân bằng. Stamina hồi ×2."));
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        if (container.getExecutor().isLogicalClient()) return;
        ServerPlayerPatch patch = container.getServerExecutor();
        if (patch == null) return;
        Player player = patch.getOriginal();
        removeMod(player, Attributes.f_22283_, SPD_UUID);
        removeMod(player, Attributes.f_22279_, MOVE_UUID);
        // Writes a fixed 20, not whatever value was set before onInitiate ran.
        patch.setStaminaRegenAwaitTicks(20); // đặt lại 20 tick
    }

    /**
     * Empty: the passive's effects come only from onInitiate and onRemoved.
     */
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {}

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    private static void addPerm(Player p, net.minecraft.world.entity.ai.attributes.Attribute attr,
                                 UUID uuid, String name, double val, AttributeModifier.Operation op) {
        AttributeInstance inst = p.m_21051_(attr);
        // Skips when a modifier with this uuid already exists, so a repeated onInitiate does not
        // add a second copy.
        if (inst == null || inst.m_22111_(uuid) != null) return;
        inst.m_22125_(new AttributeModifier(uuid, name, val, op));
    }

    private static void removeMod(Player p, net.minecraft.world.entity.ai.attributes.Attribute attr, UUID uuid) {
        AttributeInstance inst = p.m_21051_(attr);
        // Removal is by uuid and does nothing if the attribute is absent.
        if (inst != null) inst.m_22120_(uuid);
    }
}
