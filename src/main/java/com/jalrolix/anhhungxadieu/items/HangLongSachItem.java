/*
 * Teaches a one-time combat skill from a book. The skill is stored as a boolean under NBT_LEARNED
 * in the player's persistent data, and it grants attack and knockback modifiers that scale with
 * realm level. On the server side, the use handler refuses players who already learned it or have
 * no cultivation yet. Otherwise it sets the flag, applies the buff, plays sounds, prints a banner,
 * syncs the capability and takes one book unless the creative check is true. applyHangLongBuff
 * rebuilds both modifiers under fixed UUIDs, so calling it again with a new realm level refreshes
 * the bonus; isLearned reads the same flag.
 */
package com.jalrolix.anhhungxadieu.items;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.network.ModNetwork;
import com.jalrolix.anhhungxadieu.network.SyncCultivationPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class HangLongSachItem extends Item {

    /**
     * Fixed identifiers for the two modifiers, so applyHangLongBuff can find this item's own
     * modifier by UUID before adding a new one.
     */
    private static final UUID HANG_LONG_ATK_UUID = UUID.fromString("ab12cd34-1234-1234-1234-000000000101");
    private static final UUID HANG_LONG_KB_UUID  = UUID.fromString("ab12cd34-1234-1234-1234-000000000102");
    /**
     * Key shared by the use handler and isLearned; changing it would make players who already
     * learned the skill appear unlearned.
     */
    private static final String NBT_LEARNED = "ahxd_hang_long_learned";

    public HangLongSachItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On the side where level.f_46443_ is true, the handler returns at once, so the flag, the
        // buff and the book count change only on the other side.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        CultivationCapability.get(player).ifPresent(data -> {
            CompoundTag pData = player.getPersistentData();

            // This check runs before the prerequisite check, so a player who already learned the
            // skill always gets this message and keeps the book.
            if (pData.m_128471_(NBT_LEARNED)) {
                player.m_213846_(Component.m_237113_("§e[Hàng Long] §7Bạn đã thành thạo công pháp này rồi! " +
                    "Cảnh giới: §c" + data.getRealm().viName));
                return;
            }

            // Cần học Tiên Thiên Công trước
            if (data.getCultivationExp() == 0 && data.getTotalSessions() == 0) {
                player.m_213846_(Component.m_237113_("§c[Hàng Long] §7Cần học §eTiên Thiên Công §7trước!"));
                return;
            }

            // Learn
            pData.m_128379_(NBT_LEARNED, true);
            // Uses the realm level at the moment of learning; level 3 gives +240 attack and +0.15
            // knockback.
            applyHangLongBuff(player, data.getRealmLevel());

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 0.7F);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12316_, SoundSource.PLAYERS, 0.6F, 0.5F);

            player.m_213846_(Component.m_237113_(""));
            player.m_213846_(Component.m_237113_("\u00a76\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
            player.m_213846_(Component.m_237113_("§6║  §e✦ HÀNG LONG THẬP BÁT CHƯỞNG ✦  §6║"));
            player.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
            player.m_213846_(Component.m_237113_("§6║  §7Chưởng pháp tuyệt đỉnh Cái Bang."));
            player.m_213846_(Component.m_237113_("§6║  §7Buff tự động tăng theo cảnh giới."));
            player.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
            player.m_213846_(Component.m_237113_("§6║  §7Bonus hiện tại (Cảnh §e" + data.getRealmLevel() + "§7):"));
            // Mirrors the formula in applyHangLongBuff: at realm level 4 it shows +320 Attack and
            // 20%, which matches the 0.20 knockback modifier.
            player.m_213846_(Component.m_237113_("§6║  §7+§c" + (data.getRealmLevel() * 80) + " §7Attack | " +
                "§7+§a" + String.format("%.0f%%", data.getRealmLevel() * 5.0f) + " §7Knockback"));
            player.m_213846_(Component.m_237113_("\u00a76\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));
            player.m_213846_(Component.m_237113_(""));

            if (player instanceof ServerPlayer sp) {
                ModNetwork.sendToPlayer(new SyncCultivationPacket(data), sp);
            }
            // Only reached on success; the existing creative check decides whether the book
            // shrinks by one.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        });
        return InteractionResultHolder.m_19090_(stack);
    }

    /** Apply or refresh Hàng Long buff based on current realm level. */
    public static void applyHangLongBuff(Player player, int realmLevel) {
        // Each attribute first has m_22120_ called with the fixed UUID, then gets a fresh modifier
        // under that UUID, so the value follows the realmLevel passed in.
        AttributeInstance atk = player.m_21051_(Attributes.f_22281_);
        // If the player has no such attribute, that half of the buff is skipped without error.
        if (atk != null) {
            atk.m_22120_(HANG_LONG_ATK_UUID);
            atk.m_22125_(new AttributeModifier(HANG_LONG_ATK_UUID, "ahxd_hang_long_atk",
                realmLevel * 80.0, AttributeModifier.Operation.ADDITION));
        }
        AttributeInstance kb = player.m_21051_(Attributes.f_22282_);
        if (kb != null) {
            kb.m_22120_(HANG_LONG_KB_UUID);
            // Adds 0.05 per realm level with ADDITION; realm 10 gives +0.5.
            kb.m_22125_(new AttributeModifier(HANG_LONG_KB_UUID, "ahxd_hang_long_kb",
                realmLevel * 0.05, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Lets other code test the same persistent flag without using the item.
     */
    public static boolean isLearned(Player player) {
        return player.getPersistentData().m_128471_(NBT_LEARNED);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§6§lBí Kíp Hàng Long Thập Bát Chưởng"));
        tooltip.add(Component.m_237113_("§8Chưởng pháp tuyệt đỉnh của Cái Bang."));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§7Buff tăng theo §ecảnh giới tu luyện§7:"));
        tooltip.add(Component.m_237113_("§7+§cRealm×80 §7Attack Damage"));
        tooltip.add(Component.m_237113_("§7+§aRealm×5% §7Knockback"));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§7Yêu cầu: §eTiên Thiên Công §7trước."));
        tooltip.add(Component.m_237113_("§eRight-click §7để học công pháp."));
    }
}
