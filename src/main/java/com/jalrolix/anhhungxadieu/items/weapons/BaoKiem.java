package com.jalrolix.anhhungxadieu.items.weapons;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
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
 * Bảo Kiếm.
 * Attack damage: 1000 | Attack speed: moderate | Special: Critical Strike
 * Crit Strike: 12% cơ hội +500 bonus damage (+ hiệu ứng particle)
 */
public class BaoKiem extends AHXDBaseSword {

    /**
     * Compared against nextFloat(), which is uniform in [0, 1), so 0.12 means about 12 crits per
     * 100 hits.
     */
    private static final float CRIT_CHANCE = 0.12f;
    private static final float CRIT_BONUS  = 500.0f; // +500 damage when crit

    /**
     * SwordItem adds the 5 to BAO_KIEM's 998 bonus for 1003; the -2.3 goes on the player's base
     * speed of 4.0, leaving 1.7.
     */
    public BaoKiem(Item.Properties props) {
        // attackDamage=5 | attackSpeed=-2.3 (moderate)
        super(AHXDWeaponTier.BAO_KIEM, 5, -2.3f, props);
    }

    @Override
    protected String getItemName() { return "bao_kiem"; }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        boolean isCrit = false;

        // Critical Strike: 12% chance for +500 bonus damage
        if (attacker instanceof Player p && ThreadLocalRandom.current().nextFloat() < CRIT_CHANCE) {
            // Only Player attackers roll for a crit. The bonus is dealt as a separate hit credited
            // to the player, before super runs. The swing has already hurt the target: clearing its
            // hurt cooldown lets the smaller bonus land too.
            target.f_19802_ = 0;
            target.m_6469_(attacker.m_9236_().m_269111_().m_269075_(p), CRIT_BONUS);
            if (attacker.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123809_,
                        target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                        20, 0.5, 0.5, 0.5, 0.1);
            }
            attacker.m_9236_().m_5594_(null, attacker.m_20183_(),
                    SoundEvents.f_11887_, SoundSource.PLAYERS, 0.8f, 1.4f);
            isCrit = true;
        }

        // Runs on every hit, so the normal swing plays when isCrit is false.
        triggerWeaponAnim(stack, attacker, isCrit);
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7Loại: §5Bảo Kiếm"));
        tooltip.add(Component.m_237113_("§7Sát thương: §c1000  §7| Crit: §d12%"));
        tooltip.add(Component.m_237113_("§8§o\"Tuyệt thế vũ khí nội gia, tím sáng rực.\""));
    }
}
