/*
 * Implements a consumable spirit stone that adds its tier's EXP to a player's cultivation. On the
 * server side, the use handler refuses players who have not started cultivating or who are at
 * THIEN_NHAN_HOP_NHAT. Otherwise it adds the EXP, plays a sound and shows progress. When addExp
 * reports enough EXP, realms that need gold or red material only get a message naming the pills
 * required, while other realms break through at once. The capability is then synced and one stone
 * is consumed unless the creative check is true.
 */
package com.jalrolix.anhhungxadieu.items;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.cultivation.CultivationRealm;
import com.jalrolix.anhhungxadieu.events.CultivationEventHandler;
import com.jalrolix.anhhungxadieu.network.ModNetwork;
import com.jalrolix.anhhungxadieu.network.SyncCultivationPacket;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class LinhThachItem extends Item {

    /**
     * The tier fixes the EXP gain, the colours, the pitch and the tooltip line.
     */
    private final LinhThach tier;

    public LinhThachItem(LinhThach tier, Properties props) {
        super(props);
        this.tier = tier;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        CultivationCapability.get(player).ifPresent(data -> {
            // Check if player has started cultivation
            if (data.getCultivationExp() == 0 && data.getTotalSessions() == 0) {
                player.m_213846_(Component.m_237113_("§c[Linh Thạch] §7Bạn chưa tu luyện Tiên Thiên Công!"));
                player.m_213846_(Component.m_237113_("§7Dùng §eBí Kíp Tiên Thiên Công§7 trước."));
                return;
            }

            // Already at the highest realm: refuse the stone
            if (data.getRealm() == CultivationRealm.THIEN_NHAN_HOP_NHAT) {
                player.m_213846_(Component.m_237113_(
                    tier.colorCode + "[" + tier.viName + "] §7Bạn đã đạt đỉnh cảnh giới."));
                return;
            }

            // Captured before addExp, so next and the material checks below refer to the realm the
            // player was in before any breakthrough.
            CultivationRealm curRealm = data.getRealm();
            int expGain = tier.expValue;
            // The returned flag is the only thing that decides whether the breakthrough branch
            // runs.
            boolean canBreakthrough = data.addExp(expGain);

            // Sound
            level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 0.8F + tier.ordinal() * 0.15F);

            // Feedback
            int needed = data.getExpToNextRealm();
            int current = data.getCultivationExp();
            String bar = buildExpBar(current, needed > 0 ? needed : current);
            player.m_213846_(Component.m_237113_(
                tier.colorCode + "[" + tier.viName + "] §a+" + formatNum(expGain) + " §7luyện công!"));
            if (needed > 0)
                player.m_213846_(Component.m_237113_("§7Tiến độ: " + bar + " §e" + formatNum(current) + "§7/§e" + formatNum(needed)));

            // Check if breakthrough is possible and notify
            if (canBreakthrough) {
                CultivationRealm next = curRealm.next();
                if (next != null) {
                    if (curRealm.requiresGoldMaterial() || curRealm.requiresRedMaterial()) {
                        // The counts named here match the required values in
                        // DotPhaDanItem.DanType, 6 for KIM and 3 for HONG.
                        String mat = curRealm.requiresGoldMaterial() ? "§e6× Kim Đan" : "§c3× Hồng Đan";
                        player.m_213846_(Component.m_237113_(
                            "§6[Đột Phá] §eEXP đã đủ! Cần " + mat + " §eđể phá cảnh lên §a" + next.viName + "§e!"));
                    } else {
                        // Only realms without a material requirement break through here; material
                        // realms wait for the pill.
                        data.tryBreakthrough(false);
                        CultivationEventHandler.onRealmUp(player, data, next);
                    }
                }
            }

            if (player instanceof ServerPlayer sp) {
                ModNetwork.sendToPlayer(new SyncCultivationPacket(data), sp);
            }
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        });

        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(tier.colorCode + tier.viName));
        tooltip.add(Component.m_237113_("§7+§e" + formatNum(tier.expValue) + " §7điểm luyện công."));
        tooltip.add(Component.m_237113_("§8Right-click để hấp thụ linh khí."));

        // THAN_PHAM falls to default, so its tooltip ends with an empty line.
        String equiv = switch (tier) {
            case HA_PHAM   -> "§8≈ 200 giây thiền định (cảnh 1)";
            case TRUNG_PHAM-> "§8≈ 1,000 giây thiền định (cảnh 1)";
            case THUONG_PHAM->"§8≈ 4,000 giây thiền định";
            case TIEN_PHAM -> "§8≈ 20,000 giây thiền định";
            default -> "";
        };
        tooltip.add(Component.m_237113_(equiv));
    }

    private static String buildExpBar(int current, int max) {
        // Scales to ten blocks and floors the result; 3200 of 5000 gives 6.4, so 6 blocks are
        // green. If current and max are both 0, the result is NaN, which casts to 0.
        int filled = (int)Math.min(10, (double)current / max * 10);
        StringBuilder sb = new StringBuilder("§7[");
        for (int i = 0; i < 10; i++) {
            sb.append(i < filled ? "§a█" : "§8█");
        }
        sb.append("§7]");
        return sb.toString();
    }

    /**
     * Shortens large numbers: 1500 becomes 1.5K and 100000000 becomes 100.0M. Values under 1000
     * print plainly, and String.format uses the default locale's decimal mark.
     */
    private static String formatNum(int n) {
        if (n >= 1_000_000) return String.format("%.1fM", n / 1_000_000.0);
        if (n >= 1_000)     return String.format("%.1fK", n / 1_000.0);
        return String.valueOf(n);
    }
}
