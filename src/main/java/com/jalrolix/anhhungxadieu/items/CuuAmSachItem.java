/*
 * Turns a consumable book into a one-time unlock. When level.f_46443_ is false, the use handler
 * checks a learned flag and earlier cultivation progress, then marks the player and attaches three
 * modifiers that scale with realm level. It then plays sounds, prints a framed summary, syncs
 * cultivation data and calls m_41774_(1) on the stack. The flag lives in the player's persistent
 * NBT under NBT_LEARNED; both the use handler and isLearned read it. applyCuuAmBuff is static and
 * takes the realm level as an argument, so it can be called again with a newer level.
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

public class CuuAmSachItem extends Item {
    /**
     * These UUIDs are constants, so every call of applyCuuAmBuff builds its modifiers with the
     * same ids. Each id is passed to m_22120_ just before the new modifier carrying it is added,
     * which ties each attribute to one fixed id per player.
     */
    private static final UUID CAK_HP_UUID    = UUID.fromString("cc22dd33-2222-2222-2222-000000000201");
    private static final UUID CAK_SPD_UUID   = UUID.fromString("cc22dd33-2222-2222-2222-000000000202");
    private static final UUID CAK_ARMOR_UUID = UUID.fromString("cc22dd33-2222-2222-2222-000000000203");
    /**
     * The key is stored on the player's persistent data, not on the item stack, so the learned
     * state follows the player.
     */
    private static final String NBT_LEARNED  = "ahxd_cuu_am_learned";

    public CuuAmSachItem(Properties props) { super(props); }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // When level.f_46443_ is true, the stack is returned untouched and no capability, flag or
        // modifier is read or changed.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        // If the player has no cultivation capability, the lambda never runs: nothing is learned,
        // no message is sent, and the stack comes back unchanged.
        CultivationCapability.get(player).ifPresent(data -> {
            CompoundTag pData = player.getPersistentData();

            // A repeat use stops here after a message naming the current realm, before the flag
            // write and before m_41774_, so the book is kept.
            if (pData.m_128471_(NBT_LEARNED)) {
                player.m_213846_(Component.m_237113_(
                        "§5[Cửu Âm] §7Bạn đã học công pháp này rồi! Cảnh: §c"
                                + data.getRealm().viName));
                return;
            }

            // Only blocks when both counters are zero. A player with exp 0 but one session, or exp
            // 5 and no sessions, gets through.
            if (data.getCultivationExp() == 0 && data.getTotalSessions() == 0) {
                player.m_213846_(Component.m_237113_(
                        "§c[Cửu Âm] §7Cần học §eTiên Thiên Công §7trước!"));
                return;
            }

            // The flag is set before the buff and the later steps, so any later use takes the
            // early return above.
            pData.m_128379_(NBT_LEARNED, true);
            applyCuuAmBuff(player, data.getRealmLevel());

            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 0.5f);
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12563_, SoundSource.PLAYERS, 0.3f, 2.0f);

            player.m_213846_(Component.m_237113_(""));
            player.m_213846_(Component.m_237113_("\u00a75\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557"));
            player.m_213846_(Component.m_237113_("§5║    §d✦ CỬU ÂM CHÂN KINH MỞ KHÓA ✦  §5║"));
            player.m_213846_(Component.m_237113_("\u00a75\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
            player.m_213846_(Component.m_237113_("§5║  §7Võ học thiên hạ đệ nhất âm khí."));
            player.m_213846_(Component.m_237113_("§5║  §7Buff tự động tăng theo cảnh giới."));
            player.m_213846_(Component.m_237113_("\u00a75\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563"));
            player.m_213846_(Component.m_237113_("§5║  §7Buff (Cảnh §e" + data.getRealmLevel() + "§7):"));
            // The shown figures use the same factors as the modifiers. At realm level 3 this
            // prints +45 HP and +6%, matching 3×15.0 and 3×0.02.
            player.m_213846_(Component.m_237113_(
                    "§5║  §a+§f" + (data.getRealmLevel()*15) + " §7HP | §a+"
                            + (data.getRealmLevel()*2) + "% §7Tốc đánh"));
            player.m_213846_(Component.m_237113_("§5║  §7Hấp tinh: §dhút §c25% §7damage → HP"));
            player.m_213846_(Component.m_237113_("\u00a75\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d"));

            // The sync packet is built from the same capability data and sent only when the player
            // is a ServerPlayer.
            if (player instanceof ServerPlayer sp) {
                ModNetwork.sendToPlayer(new SyncCultivationPacket(data), sp);
            }
            // m_41774_(1) runs only when m_150110_().f_35937_ is false; otherwise the stack in the
            // result is left as it was.
            if (!player.m_150110_().f_35937_)
                stack.m_41774_(1);
        });
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Scales three modifiers linearly with realmLevel. For example, level 4 gives 60.0 as ADDITION
     * on f_22276_, 0.08 as MULTIPLY_TOTAL on f_22283_ and 2.0 as ADDITION on f_22284_. Each
     * attribute that comes back null is skipped on its own, and a realm level of 0 adds modifiers
     * with value 0.
     */
    public static void applyCuuAmBuff(Player player, int realmLevel) {
        AttributeInstance hp = player.m_21051_(Attributes.f_22276_);
        if (hp != null) {
            hp.m_22120_(CAK_HP_UUID);
            hp.m_22125_(new AttributeModifier(CAK_HP_UUID, "ahxd_cuu_am_hp", realmLevel * 15.0, AttributeModifier.Operation.ADDITION));
        }
        AttributeInstance spd = player.m_21051_(Attributes.f_22283_);
        if (spd != null) {
            spd.m_22120_(CAK_SPD_UUID);
            spd.m_22125_(new AttributeModifier(CAK_SPD_UUID, "ahxd_cuu_am_spd", realmLevel * 0.02, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(CAK_ARMOR_UUID);
            armor.m_22125_(new AttributeModifier(CAK_ARMOR_UUID, "ahxd_cuu_am_armor", realmLevel * 0.5, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Reads the same NBT_LEARNED key that the use handler writes.
     */
    public static boolean isLearned(Player player) {
        return player.getPersistentData().m_128471_(NBT_LEARNED);
    }

    /**
     * Every line is fixed text; neither the stack nor the level is read, so the tooltip shows
     * formulas such as Realm×15 rather than the player's actual numbers.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§5§lBí Kíp Cửu Âm Chân Kinh"));
        tooltip.add(Component.m_237113_("§8Võ học thiên hạ đệ nhất — âm khí hóa kiếm."));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§7Buff theo §ecảnh giới tu luyện§7:"));
        tooltip.add(Component.m_237113_("§7+§aRealm×15 §7Max HP"));
        tooltip.add(Component.m_237113_("§7+§aRealm×2% §7Attack Speed"));
        tooltip.add(Component.m_237113_("§7+§aRealm×0.5 §7Armor"));
        tooltip.add(Component.m_237113_("§7Hấp tinh §d25% §7lifesteal thụ động"));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§eRight-click §7để học công pháp."));
    }
}
