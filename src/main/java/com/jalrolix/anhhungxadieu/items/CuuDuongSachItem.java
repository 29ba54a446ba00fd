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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class CuuDuongSachItem extends Item {
    /**
     * Constant UUIDs, so every applyCuuDuongBuff call builds modifiers with the same ids. Each id
     * goes to m_22120_ just before the new modifier with that id is added.
     */
    private static final UUID CDT_HP_UUID    = UUID.fromString("dd33ee44-3333-3333-3333-000000000301");
    private static final UUID CDT_ARMOR_UUID = UUID.fromString("dd33ee44-3333-3333-3333-000000000302");
    private static final UUID CDT_KB_UUID    = UUID.fromString("dd33ee44-3333-3333-3333-000000000303");
    /**
     * The key is held on the player's persistent data, not the item, so the learned state is per
     * player and covers every copy of this book.
     */
    private static final String NBT_LEARNED  = "ahxd_cuu_duong_learned";

    public CuuDuongSachItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // When level.f_46443_ is true, the stack is returned untouched and no capability, flag,
        // effect or modifier is changed.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        // Without a cultivation capability the lambda is skipped entirely: no flag, no effect, and
        // the stack is kept.
        CultivationCapability.get(player).ifPresent(data -> {
            CompoundTag pData = player.getPersistentData();

            // A repeat use ends here with a message naming the current realm, before m_41774_
            // runs, so the book is not spent.
            if (pData.m_128471_(NBT_LEARNED)) {
                player.m_213846_(Component.m_237113_(
                        "§6[Cửu Dương] §7Bạn đã học công pháp này rồi! Cảnh: §c"
                                + data.getRealm().viName));
                return;
            }

            // Both counters must be zero to refuse. Exp 0 with one session, or exp 10 with no
            // sessions, still passes.
            if (data.getCultivationExp() == 0 && data.getTotalSessions() == 0) {
                player.m_213846_(Component.m_237113_(
                        "§c[Cửu Dương] §7Cần học §eTiên Thiên Công §7trước!"));
                return;
            }

            // The flag is written first, so a later use takes the early return even if a step
            // below does something unexpected.
            pData.m_128379_(NBT_LEARNED, true);
            applyCuuDuongBuff(player, data.getRealmLevel());

            // The effect is added only here, at learn time, with amplifier 0, Integer.MAX_VALUE
            // duration and both boolean flags false. applyCuuDuongBuff does not add it, so calling
            // that method alone gives only the modifiers.
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19607_, Integer.MAX_VALUE, 0, false, false));

            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0f, 0.6f);
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 0.8f);

            player.m_213846_(Component.m_237113_(""));
            player.m_213846_(Component.m_237113_("\u00a76\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
            player.m_213846_(Component.m_237113_("§6║   §e✦ CỬU DƯƠNG THẦN CÔNG MỞ KHÓA ✦ §6║"));
            player.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
            player.m_213846_(Component.m_237113_("§6║  §7Nội công dương cực vô địch thiên hạ."));
            player.m_213846_(Component.m_237113_("§6║  §7Miễn nhiễm lửa thường trực!"));
            player.m_213846_(Component.m_237113_("\u00a76\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
            player.m_213846_(Component.m_237113_("§6║  §7Buff (Cảnh §e" + data.getRealmLevel() + "§7):"));
            // Uses the same factors as the modifiers. At realm level 4 it prints +80 HP, +4 armor
            // and +12%, matching 4×20.0, 4×1.0 and 4×0.03.
            player.m_213846_(Component.m_237113_(
                    "§6║  §a+§f" + (data.getRealmLevel()*20) + " §7HP | §a+"
                            + data.getRealmLevel() + " §7Giáp | §a+"
                            + (data.getRealmLevel()*3) + "% §7KB Resist"));
            // This extra line is printed only when realm level is 6 or more; below that it is left
            // out.
            if (data.getRealmLevel() >= 6)
                player.m_213846_(Component.m_237113_("§6║  §aHồi HP tự động §7(cảnh ≥6 kích hoạt)"));
            player.m_213846_(Component.m_237113_("\u00a76\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));

            // The packet carries the same capability data and is sent only when the player is a
            // ServerPlayer.
            if (player instanceof ServerPlayer sp) {
                ModNetwork.sendToPlayer(new SyncCultivationPacket(data), sp);
            }
            // m_41774_(1) is skipped when m_150110_().f_35937_ is true.
            if (!player.m_150110_().f_35937_)
                stack.m_41774_(1);
        });
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Adds realmLevel×20.0 to f_22276_, realmLevel×1.0 to f_22284_ and realmLevel×0.03 to
     * f_22278_, all as ADDITION. For example, level 5 gives 100.0, 5.0 and 0.15. A null attribute
     * instance skips only that one modifier.
     */
    public static void applyCuuDuongBuff(Player player, int realmLevel) {
        AttributeInstance hp = player.m_21051_(Attributes.f_22276_);
        if (hp != null) {
            hp.m_22120_(CDT_HP_UUID);
            hp.m_22125_(new AttributeModifier(CDT_HP_UUID, "ahxd_cuu_duong_hp", realmLevel * 20.0, AttributeModifier.Operation.ADDITION));
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(CDT_ARMOR_UUID);
            armor.m_22125_(new AttributeModifier(CDT_ARMOR_UUID, "ahxd_cuu_duong_armor", realmLevel * 1.0, AttributeModifier.Operation.ADDITION));
        }
        AttributeInstance kb = player.m_21051_(Attributes.f_22278_);
        if (kb != null) {
            kb.m_22120_(CDT_KB_UUID);
            kb.m_22125_(new AttributeModifier(CDT_KB_UUID, "ahxd_cuu_duong_kb", realmLevel * 0.03, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Reads the same NBT_LEARNED key the use handler writes.
     */
    public static boolean isLearned(Player player) {
        return player.getPersistentData().m_128471_(NBT_LEARNED);
    }

    /**
     * Fixed text only; nothing here reads the player's realm, so it lists the formulas and the
     * realm 6 threshold rather than actual values.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§6§lBí Kíp Cửu Dương Thần Công"));
        tooltip.add(Component.m_237113_("§8Nội công dương cực — phòng thủ tuyệt đỉnh."));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§7Buff theo §ecảnh giới tu luyện§7:"));
        tooltip.add(Component.m_237113_("§7+§aRealm×20 §7Max HP (Tank build)"));
        tooltip.add(Component.m_237113_("§7+§aRealm×1 §7Armor"));
        tooltip.add(Component.m_237113_("§7+§aRealm×3% §7Knockback Resist"));
        tooltip.add(Component.m_237113_("§6Miễn nhiễm lửa §7thường trực"));
        tooltip.add(Component.m_237113_("§aHồi HP tự động §7khi cảnh ≥6"));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§eRight-click §7để học công pháp."));
    }
}
