/*
 * Handles using this pill on the server: it adds EXP_PER_DAN cultivation EXP through the player's
 * cultivation capability, then does one of three things. It tells the player which breakthrough
 * material is needed, or breaks through on its own, or reports how much EXP is still missing.
 * Every path that reaches the EXP step plays a sound, sends a SyncCultivationPacket to a
 * ServerPlayer and uses up one pill outside creative mode. The same constant also drives the
 * tooltip.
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

public class TienThienDanItem extends Item {

    /**
     * EXP given by one pill; the chat message and the tooltip show this same value, so changing it
     * updates both.
     */
    private static final int EXP_PER_DAN = 250;

    public TienThienDanItem(Item.Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On the client the use only hands the stack back unchanged, because all state changes
        // happen on the server and reach the client through the sync packet below.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        // If the player has no cultivation capability, the lambda never runs, so nothing happens
        // and the pill is kept.
        CultivationCapability.get(player).ifPresent(data -> {
            var curRealm = data.getRealm();

            // Already at max realm
            if (curRealm == CultivationRealm.THIEN_NHAN_HOP_NHAT) {
                player.m_213846_(Component.m_237113_("§6[Tiên Thiên Công] §7Bạn đã đạt đến cảnh giới tột cùng."));
                // This returns from the lambda before EXP, the sound, the sync or the consume
                // step, so a player at the top realm keeps the pill.
                return;
            }

            // Add EXP
            boolean canBreakthrough = data.addExp(EXP_PER_DAN);

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_,
                    SoundSource.PLAYERS, 1.0f, 1.2f);

            // addExp's return value picks the branch: true means the EXP now covers the next
            // realm.
            if (canBreakthrough) {
                var next = curRealm.next();
                // Realms that need gold or red material only get a message, and the EXP stays
                // stored. If next is null, neither branch runs.
                if (next != null && (curRealm.requiresGoldMaterial() || curRealm.requiresRedMaterial())) {
                    // Needs material - just notify
                    String matName = curRealm.requiresGoldMaterial() ? "6× Đột Phá Kim Đan" : "3× Đột Phá Hồng Đan";
                    // Gold is checked first, so a realm flagged for both materials asks for the
                    // gold pills.
                    player.m_213846_(Component.m_237113_(
                        "§6[Tiên Thiên Công] §eEXP đã đủ! Cần " + matName + " để đột phá lên §a" + next.viName + "§e!"));
                } else if (next != null) {
                    // No material needed - auto breakthrough
                    data.tryBreakthrough(false);
                    // next was computed from curRealm, which was read before tryBreakthrough, so
                    // the handler receives the realm just reached.
                    CultivationEventHandler.onRealmUp(player, data, next);
                }
            } else {
                int needed = data.getExpToNextRealm();
                // A non-positive requirement prints nothing. Example: needed 1000 with 400 EXP
                // after adding gives remaining 600.
                if (needed > 0) {
                    int remaining = needed - data.getCultivationExp();
                    player.m_213846_(Component.m_237113_(
                        "§6[Tiên Thiên Công] §7+" + EXP_PER_DAN + " luyện công. Còn thiếu §e" + remaining + "§7 để thăng cảnh."));
                }
            }

            if (player instanceof ServerPlayer sp) {
                ModNetwork.sendToPlayer(new SyncCultivationPacket(data), sp);
            }

            // Consume item
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        });

        // This is the same stack instance, already shrunk inside the lambda when consumed.
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7Dùng để luyện Tiên Thiên Công."));
        tooltip.add(Component.m_237113_("§e+" + EXP_PER_DAN + " §7điểm luyện công mỗi viên."));
    }
}
