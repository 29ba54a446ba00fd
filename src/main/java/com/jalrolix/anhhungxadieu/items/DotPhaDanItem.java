/*
 * Implements a breakthrough pill that lifts a player to the next cultivation realm once they have
 * enough EXP and enough pills. The nested DanType enum fixes each kind's pill count and which
 * realm material flag it answers to. On the server side, the use handler checks, in order, that
 * the pill fits the current realm, the EXP and the pill count, then consumes pills, calls
 * tryBreakthrough and onRealmUp, plays a sound and sends a SyncCultivationPacket. countInInventory
 * and consumeFromInventory walk the same slot lists in the same order, so a passing count means
 * consumption can reach the amount.
 */
package com.jalrolix.anhhungxadieu.items;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.cultivation.CultivationRealm;
import com.jalrolix.anhhungxadieu.events.CultivationEventHandler;
import com.jalrolix.anhhungxadieu.network.ModNetwork;
import com.jalrolix.anhhungxadieu.network.SyncCultivationPacket;
import com.google.common.collect.Iterables;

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

public class DotPhaDanItem extends Item {

    /**
     * Each constant carries its pill count, display name, colour prefix and two flags that pick
     * which realm requirement it satisfies; KIM sets only forGold and HONG sets only forRed.
     */
    public enum DanType {
        KIM(6,  "Đột Phá Kim Đan",  "§6", true,  false),
        HONG(3, "Đột Phá Hồng Đan", "§c", false, true);

        /**
         * Number of pills that must be held, and that are consumed, in one use: 6 for KIM and 3
         * for HONG.
         */
        public final int required;
        public final String viName;
        public final String colorCode;
        public final boolean forGold;
        public final boolean forRed;

        DanType(int required, String viName, String colorCode, boolean forGold, boolean forRed) {
            this.required  = required;
            this.viName    = viName;
            this.colorCode = colorCode;
            this.forGold   = forGold;
            this.forRed    = forRed;
        }
    }

    /**
     * Set once in the constructor; it drives every message, count and check in this item.
     */
    private final DanType danType;

    public DotPhaDanItem(Properties props, DanType danType) {
        super(props);
        this.danType = danType;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // When level.f_46443_ is true the stack goes back unchanged and the capability is never
        // touched, so every state change below runs only on the other side.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        // If the player has no cultivation capability, nothing happens and the stack is returned
        // as is.
        CultivationCapability.get(player).ifPresent(data -> {
            CultivationRealm cur = data.getRealm();
            // next is null at the last realm; the guard below rejects that case before
            // next.expRequired is read.
            CultivationRealm next = cur.next();

            // Validate: is this the right dan for current realm?
            boolean rightDan =
                (danType.forGold && cur.requiresGoldMaterial()) ||
                (danType.forRed  && cur.requiresRedMaterial());

            // This check must come before the EXP check, since a null next would fail there.
            if (!rightDan || next == null) {
                player.m_213846_(Component.m_237113_(
                    danType.colorCode + "[" + danType.viName + "] §7Cảnh giới hiện tại không cần đan dược này."));
                return;
            }

            // Check EXP
            if (data.getCultivationExp() < next.expRequired) {
                // For example, expRequired 5000 with 3200 EXP reports 1800 remaining.
                int remaining = next.expRequired - data.getCultivationExp();
                player.m_213846_(Component.m_237113_(
                    danType.colorCode + "[" + danType.viName + "] §7EXP chưa đủ! Còn thiếu §e" + remaining + "§7 luyện công."));
                return;
            }

            // Count available dan in inventory
            int owned = countInInventory(player);
            // owned sums every matching stack, so stacks of 4 and 2 together meet KIM's 6.
            if (owned < danType.required) {
                player.m_213846_(Component.m_237113_(
                    danType.colorCode + "[" + danType.viName + "] §7Cần §e" + danType.required +
                    "§7 viên. Hiện có §e" + owned + "§7 viên."));
                return;
            }

            // Consume all required dan
            if (!player.m_150110_().f_35937_) { // not creative
                // Pills are taken before the breakthrough runs, and only when the existing
                // creative check is false.
                consumeFromInventory(player, danType.required);
            }

            // Attempt breakthrough
            data.tryBreakthrough(true);
            // onRealmUp receives next, which was computed before tryBreakthrough changed the
            // realm.
            CultivationEventHandler.onRealmUp(player, data, next);
            level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 0.8F);

            // The sync packet goes only to a ServerPlayer, so the client view of the realm is
            // refreshed after the change.
            if (player instanceof ServerPlayer sp) {
                ModNetwork.sendToPlayer(new SyncCultivationPacket(data), sp);
            }
        });

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Sums stack sizes over the main slots and then the off hand, using the same m_150930_ match
     * as consumeFromInventory.
     */
    private int countInInventory(Player player) {
        int count = 0;
        for (ItemStack s : Iterables.concat(player.m_150109_().f_35974_, player.m_150109_().f_35976_)) {
            if (s.m_150930_(this)) count += s.m_41613_();
        }
        return count;
    }

    /**
     * Walks the main slots, then the off hand, taking from each matching stack until the amount is
     * met. The caller checks countInInventory first. For example, slots of 4 and 5 with amount 6
     * give up 4, then 2.
     */
    private void consumeFromInventory(Player player, int amount) {
        int remaining = amount;
        for (ItemStack s : Iterables.concat(player.m_150109_().f_35974_, player.m_150109_().f_35976_)) {
            if (remaining <= 0) break;
            if (s.m_150930_(this)) {
                int take = Math.min(remaining, s.m_41613_());
                // Shrinks the stack in place; a stack that gives up its whole count ends up empty.
                s.m_41774_(take);
                remaining -= take;
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(danType.colorCode + danType.viName));
        tooltip.add(Component.m_237113_("§7Cần §e" + danType.required + " viên §7để đột phá cảnh giới."));
        // Only forGold is tested, so any kind without it, HONG included, gets the red text.
        if (danType.forGold) {
            tooltip.add(Component.m_237113_("§7Dùng cho: §6Đại Chu Thiên §7(cảnh 6)"));
        } else {
            tooltip.add(Component.m_237113_("§7Dùng cho: §cVõ Đạo§7, §cÝ Khí Hợp Nhất§7, §cTông Sư §7(cảnh 10–12)"));
        }
    }
}
