/*
 * A basic sword on the THUONG tier. When the attacker is a player, a 5% roll adds a separate
 * 125-damage hit and a sound. The swing or crit animation then plays and SwordItem's hit handling
 * follows.
 */
package com.jalrolix.anhhungxadieu.items.weapons;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Kiếm Thương.
 * Attack damage: 250
 * Crit Strike: 5% cơ hội +125 bonus damage
 */
public class KiemThuong extends AHXDBaseSword {

    /**
     * nextFloat returns a value in [0,1), so values below 0.05 give a crit.
     */
    private static final float CRIT_CHANCE = 0.05f;
    private static final float CRIT_BONUS  = 125.0f; // +125 damage when crit

    /**
     * Damage is 1 plus the THUONG tier bonus of 248, which adds 249 to the main-hand attack.
     */
    public KiemThuong(Item.Properties props) {
        // attackDamage=1 | attackSpeed=-2.4
        super(AHXDWeaponTier.THUONG, 1, -2.4f, props);
    }

    @Override
    protected String getItemName() { return "kiem_thuong"; }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean isCrit = false;

        // Non-player attackers never roll, so isCrit stays false for them.
        if (attacker instanceof Player p && ThreadLocalRandom.current().nextFloat() < CRIT_CHANCE) {
            // Crit damage bonus, past the hurt cooldown the swing has just started
            target.f_19802_ = 0;
            target.m_6469_(attacker.m_9236_().m_269111_().m_269075_(p), CRIT_BONUS);
            attacker.m_9236_().m_5594_(null, attacker.m_20183_(),
                    SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0f, 1.0f);
            isCrit = true;
        }

        // The animation fires before super so that its choice matches this hit's crit result.
        triggerWeaponAnim(stack, attacker, isCrit);
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                            List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7Loại: §fKiếm Thương"));
        tooltip.add(Component.m_237113_("§7Sát thương: §c250  §7| Crit: §e5%"));
        tooltip.add(Component.m_237113_("§8§o\"Lưỡi kiếm dân dã, tâm ý bén.\""));
    }
}
