/*
 * Grants four attribute modifiers while this passive is held and takes them away when it is
 * removed, only on the logical server. onInitiate and onRemoved hand the server executor to
 * applyPassive or removePassive, which match up through four constant UUIDs. Health and armor
 * amounts depend on whether the faction capability reports "toanchan" when the modifiers are
 * applied; knockback resistance and attack damage do not.
 */
package com.jalrolix.anhhungxadieu.skills.kungfu;

import com.jalrolix.anhhungxadieu.faction.FactionCapability;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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

// ============================================================================
//  TOÀN CHÂN NỘI CÔNG — Passive thân phận của Toàn Chân
//
//  Đặc điểm:
//    • Passive: áp dụng khi kỹ năng được khởi tạo, gỡ khi bị xoá
//    • +10 Max HP   [+15 nếu là thành viên Toàn Chân]
//    • +8 Armor     [+10 nếu là thành viên Toàn Chân]
//    • +35% Knockback resistance
//    • +15% Attack Damage
//
//  KHÔNG phụ thuộc realmLevel.
// ============================================================================
public class ToanChanNoiCongSkill extends Skill {

    /**
     * Fixed ids let removeMod find exactly what addPerm attached, and let addPerm see that a
     * modifier is already present.
     */
    private static final UUID HP_UUID    = UUID.fromString("c4d5e6f7-8001-8001-8001-000000000001");
    private static final UUID ARMOR_UUID = UUID.fromString("c4d5e6f7-8001-8001-8001-000000000002");
    private static final UUID KB_UUID    = UUID.fromString("c4d5e6f7-8001-8001-8001-000000000003");
    private static final UUID ATK_UUID   = UUID.fromString("c4d5e6f7-8001-8001-8001-000000000004");

    public ToanChanNoiCongSkill(SkillBuilder<?> builder) {
        super(builder);
    }

    public static SkillBuilder<ToanChanNoiCongSkill> createSkillBuilder() {
        // Passive slot with no resource, so executeOnServer is never meant to do work.
        return new SkillBuilder<ToanChanNoiCongSkill>()
                .setCategory(SkillCategories.PASSIVE)
                .setResource(Resource.NONE);
    }

    @Override
    public void onInitiate(SkillContainer container) {
        super.onInitiate(container);
        // The client returns here, so attribute changes and the chat line happen only server side.
        if (container.getExecutor().isLogicalClient()) return;
        applyPassive(container.getServerExecutor());
    }

    @Override
    public void onRemoved(SkillContainer container) {
        super.onRemoved(container);
        if (container.getExecutor().isLogicalClient()) return;
        removePassive(container.getServerExecutor());
    }

    private void applyPassive(ServerPlayerPatch patch) {
        if (patch == null) return;
        Player player = patch.getOriginal();
        // Faction is read only once, at application; a later faction change does not alter amounts
        // already granted.
        boolean isToanChan = isToanChanMember(player);

        // Bonus thêm cho thành viên faction Toàn Chân
        double hpBonus    = isToanChan ? 15.0 : 10.0;  // [15 HP nếu thành viên Toàn Chân]
        double armorBonus = isToanChan ? 10.0 : 8.0;   // [10 Armor nếu thành viên Toàn Chân]

        addPerm(player, Attributes.f_22276_, HP_UUID,    "ahxd_tcnc_hp",    hpBonus,    AttributeModifier.Operation.ADDITION);
        addPerm(player, Attributes.f_22284_, ARMOR_UUID, "ahxd_tcnc_armor", armorBonus, AttributeModifier.Operation.ADDITION);
        // Added flat to knockback resistance.
        addPerm(player, Attributes.f_22278_, KB_UUID,    "ahxd_tcnc_kb",    0.35,       AttributeModifier.Operation.ADDITION);
        // MULTIPLY_TOTAL scales the final attack damage by 1.15, e.g. 10 becomes 11.5.
        addPerm(player, Attributes.f_22281_, ATK_UUID,   "ahxd_tcnc_atk",   0.15,       AttributeModifier.Operation.MULTIPLY_TOTAL);

        if (player instanceof ServerPlayer sp) {
            // The extras shown equal the member-minus-base differences: 15 - 10 HP and 10 - 8
            // armor.
            String msg = isToanChan ? " §6[Toàn Chân bonus: +5HP, +2Armor]" : "";
            sp.m_213846_(Component.m_237113_(
                    "§b[Toàn Chân Nội Công] §7Nội lực khai mở." + msg));
        }
    }

    private void removePassive(ServerPlayerPatch patch) {
        if (patch == null) return;
        Player player = patch.getOriginal();
        // Removal goes by UUID alone, so it clears either amount whatever the faction.
        removeMod(player, Attributes.f_22276_, HP_UUID);
        removeMod(player, Attributes.f_22284_, ARMOR_UUID);
        removeMod(player, Attributes.f_22278_, KB_UUID);
        removeMod(player, Attributes.f_22281_, ATK_UUID);
    }

    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) { /* passive */ }

    @OnlyIn(Dist.CLIENT)
    public Object getExecutionPacket(SkillContainer container, FriendlyByteBuf args) {
        return new CPSkillRequest(container.getSlot(), CPSkillRequest.WorkType.CAST, args);
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private boolean isToanChanMember(Player player) {
        boolean[] is = {false};
        // An absent capability or any other faction id leaves the result false.
        FactionCapability.get(player).ifPresent(d -> {
            is[0] = "toanchan".equals(d.getFactionId());
        });
        return is[0];
    }

    private static void addPerm(Player p, Attribute attr,
                                 UUID uuid, String name, double val, AttributeModifier.Operation op) {
        AttributeInstance inst = p.m_21051_(attr);
        // Skipped when a modifier with this UUID already exists, so a repeated onInitiate does not
        // stack and keeps the earlier value.
        if (inst != null && inst.m_22111_(uuid) == null)
            inst.m_22125_(new AttributeModifier(uuid, name, val, op));
    }

    private static void removeMod(Player p, Attribute attr, UUID uuid) {
        AttributeInstance inst = p.m_21051_(attr);
        // An attribute missing on the player is skipped.
        if (inst != null) inst.m_22120_(uuid);
    }
}
