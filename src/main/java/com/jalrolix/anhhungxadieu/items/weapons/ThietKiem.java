package com.jalrolix.anhhungxadieu.items.weapons;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Thiết Kiếm — Iron Sword đặc biệt.
 * <p>
 * Stats: attackSpeed -2.2
 */
public class ThietKiem extends AHXDBaseSword {

    private static final float ARMOR_PEN_RATIO = 0.20f;

    public ThietKiem(Item.Properties props) {
        // THIET tier, a damage bonus of 3 on top of the tier, and an attack speed offset of -2.2.
        super(AHXDWeaponTier.THIET, 3, -2.2f, props);
    }

    @Override protected String getItemName() { return "thiet_kiem"; }

    @Override
    public boolean m_7579_(ItemStack stack,
                                  LivingEntity target, LivingEntity attacker) {
        // Fixed bonus damage from a magic damage source
        float armorPen = 130f;
        // The swing has already hurt the target: clearing its hurt cooldown lets a flat 130 extra
        // damage land on every swing.
        target.f_19802_ = 0;
        target.m_6469_(attacker.m_9236_().m_269111_().m_269425_(), armorPen);
        triggerWeaponAnim(stack, attacker, false);
        // Runs the parent's hurtEnemy after the bonus.
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7Loại: §bThiết Kiếm"));
        tooltip.add(Component.m_237113_("§7Sát thương: §c650  §7| Xuyên giáp nhẹ"));
        tooltip.add(Component.m_237113_("§8§o\"Lưỡi thép lam, cứng tựa sắt nguội.\""));
    }
}
