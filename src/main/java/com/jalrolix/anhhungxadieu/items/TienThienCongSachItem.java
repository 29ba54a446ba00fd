/*
 * Handles right-click on the cultivation manual and builds its tooltip. When level.f_46443_ is
 * false it reads the player's CultivationData through CultivationCapability; if isUnlocked finds
 * any exp or sessions it only reports the current realm. Otherwise it adds 1 exp, applies the
 * LUYEN_THE attributes through CultivationAttributeHelper, plays two sounds, prints a boxed guide,
 * sends a SyncCultivationPacket and uses up one book. Both paths hand the same stack back in the
 * result holder.
 */
package com.jalrolix.anhhungxadieu.items;

import com.jalrolix.anhhungxadieu.cultivation.CultivationAttributeHelper;
import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.cultivation.CultivationData;
import com.jalrolix.anhhungxadieu.cultivation.CultivationRealm;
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

public class TienThienCongSachItem extends Item {

    public TienThienCongSachItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Returns at once while level.f_46443_ is true, so the data change, sounds and book use
        // happen only on the other side.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        // If the player has no cultivation data, the lambda never runs: nothing is printed and the
        // stack comes back unchanged.
        CultivationCapability.get(player).ifPresent(data -> {
            // Đã học rồi → hiển thị trạng thái
            if (isUnlocked(data)) {
                player.m_213846_(Component.m_237113_("§6[Tiên Thiên Công] §7Bạn đã học công pháp này rồi!"));
                player.m_213846_(Component.m_237113_(
                    "§7Cảnh giới hiện tại: " + data.getRealm().displayName().getString() +
                    " §7(Cảnh " + data.getRealmLevel() + "/15)"));
                // This return leaves only the lambda, so the book is kept and no packet is sent,
                // since nothing was changed.
                return;
            }

            // Học bí kíp lần đầu → khởi tạo realm đầu tiên
            data.addExp(1);

            // The single exp point added just before is what lets isUnlocked read the manual as
            // learned on the next use. The attributes are applied for LUYEN_THE directly, not
            // taken from data.getRealm().
            CultivationAttributeHelper.applyRealmAttributes(player, CultivationRealm.LUYEN_THE);

            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 0.8f);
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11871_, SoundSource.PLAYERS, 0.6f, 1.5f);

            // Hiển thị thông tin realm đầu tiên
            player.m_213846_(Component.m_237113_(""));
            player.m_213846_(Component.m_237113_("§6╔══════════════════════════════════╗"));
            player.m_213846_(Component.m_237113_("§6║  §e✦ TIÊN THIÊN CÔNG MỞ KHÓA! ✦   §6║"));
            player.m_213846_(Component.m_237113_("§6╠══════════════════════════════════╣"));
            player.m_213846_(Component.m_237113_("§6║  §7Đây là công pháp tu luyện nội lực."));
            player.m_213846_(Component.m_237113_("§6║  §7Không chiếm slot skill — buff tự động"));
            player.m_213846_(Component.m_237113_("§6║  §7tăng theo cảnh giới tu luyện."));
            player.m_213846_(Component.m_237113_("§6╠══════════════════════════════════╣"));
            // These lines are fixed text and read nothing from data, so the realm, buff and exp
            // figures shown go stale if those values change elsewhere.
            player.m_213846_(Component.m_237113_("§6║  §7Cảnh hiện tại: §f[Cảnh 1] §7Luyện Thể"));
            player.m_213846_(Component.m_237113_("§6║  §7Buff nhận: §a+4 HP §7| §a+4% §7KB Resist"));
            player.m_213846_(Component.m_237113_("§6╠══════════════════════════════════╣"));
            player.m_213846_(Component.m_237113_("§6║  §7Cách tu luyện:"));
            player.m_213846_(Component.m_237113_("§6║  §e• §7Dùng §eTiên Thiên Đan §7(+250 EXP/viên)"));
            player.m_213846_(Component.m_237113_("§6║  §e• §7Dùng §bLinh Thạch §7(+1K đến +100K EXP)"));
            player.m_213846_(Component.m_237113_("§6║  §e• §7Thiền định: §eShift + đứng yên"));
            player.m_213846_(Component.m_237113_("§6║  §e• §7Nhặt XP vanilla (1 XP = 5 điểm)"));
            player.m_213846_(Component.m_237113_("§6╚══════════════════════════════════╝"));
            player.m_213846_(Component.m_237113_(""));

            // The sync is sent after the exp and attributes change, so the client receives the
            // updated data; a player that is not a ServerPlayer gets no packet.
            if (player instanceof ServerPlayer sp) {
                ModNetwork.sendToPlayer(new SyncCultivationPacket(data), sp);
            }

            // One book is removed unless player.m_150110_().f_35937_ is true. This step sits
            // inside the lambda, so a missing capability or an already learned player keeps the
            // book.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        });

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Counts the manual as learned when either counter is positive; the realm is not checked, so
     * only a player with zero exp and zero sessions is treated as new.
     */
    private boolean isUnlocked(CultivationData data) {
        return data.getCultivationExp() > 0 || data.getTotalSessions() > 0;
    }

    /**
     * The lines are fixed and ignore stack, level and flag, so a null level has no effect on the
     * result.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§6§lBí Kíp Tiên Thiên Công"));
        tooltip.add(Component.m_237113_("§8Công pháp nội lực thượng thừa của Đông Tà."));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§7§oKhông phải skill — buff áp tự động"));
        tooltip.add(Component.m_237113_("§7§otheo 15 cảnh giới tu luyện."));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§eRight-click §7để bắt đầu tu luyện."));
    }
}
