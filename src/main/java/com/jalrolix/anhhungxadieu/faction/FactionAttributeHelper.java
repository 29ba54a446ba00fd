/*
 * Applies a faction's five stat bonuses to a player as attribute modifiers with fixed UUIDs, and
 * removes them. applyFactionAttributes calls removeAll first, so switching factions replaces the
 * old bonuses instead of stacking them. Each modifier is then added only when its value is
 * non-zero and no modifier with that UUID is present. Speed uses MULTIPLY_TOTAL; the other four
 * are flat additions.
 */
package com.jalrolix.anhhungxadieu.faction;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class FactionAttributeHelper {
    /**
     * Fixed UUIDs identify these modifiers, so removeAll finds them whichever faction added them.
     */
    private static final UUID F_HP    = UUID.fromString("c3d4e5f6-3001-3001-3001-000000000001");
    private static final UUID F_ATK   = UUID.fromString("c3d4e5f6-3001-3001-3001-000000000002");
    private static final UUID F_SPD   = UUID.fromString("c3d4e5f6-3001-3001-3001-000000000003");
    private static final UUID F_ARMOR = UUID.fromString("c3d4e5f6-3001-3001-3001-000000000004");
    private static final UUID F_KB    = UUID.fromString("c3d4e5f6-3001-3001-3001-000000000005");

    public static void applyFactionAttributes(Player player, Faction f) {
        removeAll(player);
        addMod(player, Attributes.f_22276_, F_HP,    "ahxd_f_hp",    f.bonusHp,    AttributeModifier.Operation.ADDITION);
        addMod(player, Attributes.f_22281_, F_ATK,   "ahxd_f_atk",   f.bonusAtk,   AttributeModifier.Operation.ADDITION);
        // MULTIPLY_TOTAL scales the final value by 1 + val, so CO_MO's 0.20 raises it by 20%,
        // while the others add val directly.
        addMod(player, Attributes.f_22283_, F_SPD,   "ahxd_f_spd",   f.bonusSpd,   AttributeModifier.Operation.MULTIPLY_TOTAL);
        addMod(player, Attributes.f_22284_, F_ARMOR, "ahxd_f_armor", f.bonusArmor, AttributeModifier.Operation.ADDITION);
        addMod(player, Attributes.f_22278_, F_KB,    "ahxd_f_kb",    f.bonusKb,    AttributeModifier.Operation.ADDITION);
    }

    public static void removeAll(Player player) {
        removeIf(player, Attributes.f_22276_, F_HP);
        removeIf(player, Attributes.f_22281_, F_ATK);
        removeIf(player, Attributes.f_22283_, F_SPD);
        removeIf(player, Attributes.f_22284_, F_ARMOR);
        removeIf(player, Attributes.f_22278_, F_KB);
    }

    private static void addMod(Player player, Attribute attr,
                                UUID uuid, String name, double val, AttributeModifier.Operation op) {
        // Zero bonuses add nothing, e.g. CAI_BANG's armor 0; because removeAll ran first, an
        // earlier faction's armor modifier is still cleared.
        if (val == 0) return;
        AttributeInstance inst = player.m_21051_(attr);
        // The presence check keeps at most one modifier per UUID on the attribute.
        if (inst != null && inst.m_22111_(uuid) == null)
            inst.m_22125_(new AttributeModifier(uuid, name, val, op));
    }
    private static void removeIf(Player player,
            Attribute attr, UUID uuid) {
        AttributeInstance inst = player.m_21051_(attr);
        // Removal is guarded by the same lookup, so calling removeAll on a player with no faction
        // modifiers does nothing.
        if (inst != null && inst.m_22111_(uuid) != null) inst.m_22120_(uuid);
    }
}
