/*
 * Turns a cultivation realm into permanent attribute modifiers on a player. applyRealmAttributes
 * first strips the four modifiers this class owns, each known by a fixed UUID. It then adds fresh
 * ones from the realm's hpBonus, armorBonus and atkSpeedFactor, plus a knockback value of level
 * times 0.04, and finally lowers current health if it now exceeds the maximum. Because the UUIDs
 * are constant, calling it again for a new realm replaces the bonuses rather than stacking them.
 */
package com.jalrolix.anhhungxadieu.cultivation;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class CultivationAttributeHelper {
    /**
     * Fixed UUIDs let removeAll and addPerm find exactly this class's modifiers again across
     * calls.
     */
    private static final UUID UUID_HP      = UUID.fromString("b2c3d4e5-2001-2001-2001-000000000001");
    private static final UUID UUID_ARMOR   = UUID.fromString("b2c3d4e5-2001-2001-2001-000000000002");
    private static final UUID UUID_SPD     = UUID.fromString("b2c3d4e5-2001-2001-2001-000000000003");
    private static final UUID UUID_KB      = UUID.fromString("b2c3d4e5-2001-2001-2001-000000000004");

    public static void applyRealmAttributes(Player player, CultivationRealm realm) {
        removeAll(player);
        addPerm(player, Attributes.f_22276_,           UUID_HP,    "ttc_hp",    realm.hpBonus);
        addPerm(player, Attributes.f_22284_,           UUID_ARMOR, "ttc_armor", realm.armorBonus);
        // With MULTIPLY_TOTAL, 0.26 at realm 9 scales the final attack speed by 1.26.
        addPerm(player, Attributes.f_22283_,           UUID_SPD,   "ttc_spd",   realm.atkSpeedFactor,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
        addPerm(player, Attributes.f_22278_,           UUID_KB,    "ttc_kb",    realmKbBonus(realm),
                AttributeModifier.Operation.ADDITION);

        // Clamp HP to new max
        float maxHp = player.m_21233_();
        if (player.m_21223_() > maxHp) player.m_21153_(maxHp);
    }

    public static void removeAll(Player player) {
        removeIf(player, Attributes.f_22276_,          UUID_HP);
        removeIf(player, Attributes.f_22284_,          UUID_ARMOR);
        removeIf(player, Attributes.f_22283_,          UUID_SPD);
        removeIf(player, Attributes.f_22278_,          UUID_KB);
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private static void addPerm(Player player, Attribute attr, UUID uuid, String name,
                                 double value, AttributeModifier.Operation op) {
        // Zero or negative bonuses add nothing. For realm 1 the armor and attack speed values are
        // 0, so only the health and knockback modifiers are applied.
        if (value <= 0) return;
        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return;
        // Removing by the same UUID first keeps a re-apply from adding a second modifier with a
        // clashing id.
        inst.m_22120_(uuid);
        inst.m_22125_(new AttributeModifier(uuid, name, value, op));
    }
    private static void addPerm(Player player, Attribute attr, UUID uuid, String name, double value) {
        addPerm(player, attr, uuid, name, value, AttributeModifier.Operation.ADDITION);
    }
    private static void removeIf(Player player, Attribute attr, UUID uuid) {
        AttributeInstance inst = player.m_21051_(attr);
        if (inst == null) return;
        if (inst.m_22111_(uuid) != null) inst.m_22120_(uuid);
    }
    private static double realmKbBonus(CultivationRealm realm) {
        // Realm 5 gives 5 × 0.04 = 0.2, and realm 15 gives 0.6.
        return realm.level * 0.04;
    }
}
