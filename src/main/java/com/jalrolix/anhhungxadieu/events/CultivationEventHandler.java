/*
 * Stores cultivation data in a capability attached to every Player and ties it to gameplay events.
 * On clone the old data is copied to the new entity; login re-applies realm attributes and syncs
 * to the client; death takes 10% of current exp. XP orb pickup and still sneaking on the ground
 * both add exp. Both gain paths call addExp, and when it reports a breakthrough is possible and
 * the current realm needs no gold or red material, they call tryBreakthrough and then onRealmUp.
 * onRealmUp applies attributes, refreshes buffs from learned books and announces the new realm.
 * Players with zero exp and zero sessions count as not having read the book and gain nothing.
 */
package com.jalrolix.anhhungxadieu.events;

import com.jalrolix.anhhungxadieu.cultivation.CultivationAttributeHelper;
import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.cultivation.CultivationData;
import com.jalrolix.anhhungxadieu.cultivation.CultivationRealm;
import com.jalrolix.anhhungxadieu.cultivation.RealmAdvancementHelper;
import com.jalrolix.anhhungxadieu.items.CuuAmSachItem;
import com.jalrolix.anhhungxadieu.items.CuuDuongSachItem;
import com.jalrolix.anhhungxadieu.items.HangLongSachItem;
import com.jalrolix.anhhungxadieu.network.ModNetwork;
import com.jalrolix.anhhungxadieu.network.SyncCultivationPacket;
import com.jalrolix.anhhungxadieu.util.AnimUtil;
import com.jalrolix.anhhungxadieu.util.EffectUtil;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Xử lý toàn bộ event liên quan đến:
 *   - Gắn Capability vào Player
 *   - Copy capability khi respawn
 *   - Hấp thụ exp từ XP orb
 *   - Phạt exp khi chết
 *   - Nhập định mỗi giây khi sneak đứng yên
 */
@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CultivationEventHandler {

    // =========================================================
    // Gắn Capability khi player spawn lần đầu
    // =========================================================

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Every Player entity gets a provider, whether or not it has read the book; the gain paths
        // check for that separately.
        if (event.getObject() instanceof Player) {
            event.addCapability(CultivationCapability.ID, new CultivationCapability.Provider());
        }
    }

    // =========================================================
    // Copy capability khi respawn sau chết (giữ nguyên data)
    // =========================================================

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player original  = event.getOriginal();
        Player newPlayer = event.getEntity();

        // Forge invalidates the dead entity's capabilities, so they are revived here to read the
        // old data and invalidated again after copying.
        original.reviveCaps();
        CultivationCapability.get(original).ifPresent(oldData -> {
            CultivationCapability.get(newPlayer).ifPresent(newData -> {
                // This runs only when both entities expose the capability; otherwise the new
                // player keeps its fresh default data.
                newData.copyFrom(oldData);
                // Áp lại attribute sau respawn
                CultivationAttributeHelper.applyRealmAttributes(newPlayer, newData.getRealm());
            });
        });
        original.invalidateCaps();
    }

    // =========================================================
    // Áp lại attribute và sync khi player đăng nhập vào world
    // =========================================================

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        CultivationCapability.get(player).ifPresent(data -> {
            // Players with no sessions and no exp are skipped, so attributes and the sync packet
            // are only applied once progress exists; the packet goes only to a ServerPlayer.
            if (data.getTotalSessions() > 0 || data.getCultivationExp() > 0) {
                CultivationAttributeHelper.applyRealmAttributes(player, data.getRealm());
                if (player instanceof ServerPlayer sp) {
                    ModNetwork.sendToPlayer(new SyncCultivationPacket(data), sp);
                }
            }
        });
    }

    // =========================================================
    // Phạt khi chết
    // =========================================================

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Only Player deaths are handled, and only when the level's f_46443_ flag is unset.
        if (player.m_9236_().f_46443_) return;

        CultivationCapability.get(player).ifPresent(data -> {
            if (data.getCultivationExp() > 0) {
                int before = data.getCultivationExp();
                // Mất 10% exp hiện tại khi chết
                data.penalizeDeath(0.10F);
                // The loss is measured as before minus after, so the message shows whatever
                // penalizeDeath actually removed; no message is sent when it removed nothing.
                int lost = before - data.getCultivationExp();
                if (lost > 0) {
                    player.m_213846_(Component.m_237113_(
                            "§c[Tiên Thiên Công] §7Bạn mất §e" + lost + " §7điểm luyện công do tử vong!"
                    ));
                }
            }
        });
    }

    // =========================================================
    // Hấp thụ exp từ XP orbs khi nhặt (chỉ có tác dụng nếu đã
    // đọc Tiên Thiên Công Sách)
    // =========================================================

    @SubscribeEvent
    public static void onPickupXp(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;

        int xpAmount = event.getOrb().m_20801_();
        // Each orb point becomes five cultivation points, so an orb worth 7 gives 35; the value is
        // computed before the gate but is only used for players who have started.
        int cultivationGain = xpAmount * 5;

        CultivationCapability.get(player).ifPresent(data -> {
            if (data.getCultivationExp() == 0 && data.getTotalSessions() == 0) return; // chưa đọc sách

            boolean canBreak = data.addExp(cultivationGain);
            CultivationRealm cur = data.getRealm();

            // Chỉ thăng cảnh tự động khi cảnh hiện tại không cần material
            if (canBreak) {
                // next is read before tryBreakthrough so that onRealmUp receives the realm being
                // entered. The material check looks at the current realm, so a realm that needs
                // Kim Đan or Hồng Đan to leave stays put here even when canBreak is true.
                CultivationRealm next = cur.next();
                if (next != null && !cur.requiresGoldMaterial() && !cur.requiresRedMaterial()) {
                    boolean advanced = data.tryBreakthrough(false);
                    if (advanced) {
                        onRealmUp(player, data, next);
                        if (player instanceof ServerPlayer sp) {
                            // On this path the client is synced only after a successful advance;
                            // ordinary orb exp gains send no packet.
                            ModNetwork.sendToPlayer(new SyncCultivationPacket(data), sp);
                        }
                    }
                }
            }
        });
    }

    // =========================================================
    // Nhập định — ngồi thiền mỗi giây nếu sneak + đứng yên
    // Gọi từ PlayerTick để theo dõi trạng thái
    // =========================================================

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Work runs only in the END phase and only when f_19797_ is a multiple of 20, so the
        // meditation counter advances once per 20 ticks.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        if (player.f_19797_ % 20 != 0) return; // chỉ chạy mỗi giây

        CultivationCapability.get(player).ifPresent(data -> {
            if (data.getCultivationExp() == 0 && data.getTotalSessions() == 0) return; // chưa đọc sách

            boolean isSneak = player.m_6144_();
            // Stillness means m_20184_().m_82556_() is below 0.001, and it must hold in the same
            // pass as sneaking and m_20096_().
            boolean isStill = player.m_20184_().m_82556_() < 0.001;
            boolean isGround = player.m_20096_();

            if (isSneak && isStill && isGround) {
                // tickMeditation is called once per qualifying pass, so the counter counts passes,
                // not game ticks.
                data.tickMeditation();
                int ticks = data.getMeditationTicks();

                // Bắt đầu nhập định sau 3 giây sneak yên
                if (ticks == 3 && player instanceof ServerPlayer spStart) {
                    // The equality test means the animation starts once, on the third consecutive
                    // qualifying pass, not on every pass after it.
                    AnimUtil.play(spStart, "tu_luyen_thien_dinh");
                }

                if (ticks >= 3) {
                    // Exp is granted from the third pass on; for example, at DAN_KHI passes 3 to
                    // 12 add 12 each, 120 in total.
                    int gain = getMeditationGainPerSec(data.getRealm());
                    boolean canBreak = data.addExp(gain);

                    // Thăng cảnh tự động khi cảnh hiện tại không cần material
                    if (canBreak) {
                        // The same material gate as the orb path applies here, but a successful
                        // advance needs no separate sync because the sync below runs on every
                        // pass.
                        CultivationRealm next = data.getRealm().next();
                        if (next != null && !data.getRealm().requiresGoldMaterial()
                                && !data.getRealm().requiresRedMaterial()) {
                            boolean advanced = data.tryBreakthrough(false);
                            if (advanced) {
                                onRealmUp(player, data, next);
                            }
                        }
                    }

                    // Thông báo mỗi 30 giây
                    if (ticks % 30 == 0) {
                        // This fires when the counter is a multiple of 30 (passes 30, 60, 90 and
                        // so on) and shows exp after this pass's gain and any breakthrough.
                        player.m_213846_(Component.m_237113_(
                                "§6[Thiền Định] §7+" + gain + " luyện công. Tổng: §e"
                                + data.getCultivationExp() + "§7/§e" + data.getExpToNextRealm() + "§7."
                        ));
                    }
                    // Sync mỗi giây để client cập nhật exp bar real-time
                    if (player instanceof ServerPlayer sp) {
                        ModNetwork.sendToPlayer(new SyncCultivationPacket(data), sp);
                    }
                }
            } else {
                // Đứng dậy → huỷ nhập định, huỷ animation
                if (data.getMeditationTicks() > 0) {
                    // The > 0 check means leaving meditation resets the counter and sends the stop
                    // call once, not every second while the player moves; it is also sent after
                    // one or two passes, before the animation was started.
                    data.resetMeditationTicks();
                    if (player instanceof ServerPlayer spStop) {
                        AnimUtil.stop(spStop, "tu_luyen_thien_dinh");
                    }
                }
            }
        });
    }

    /** Exp/giây khi nhập định, tăng theo cảnh giới */
    private static int getMeditationGainPerSec(CultivationRealm realm) {
        // The switch expression has no default, so the compiler requires every CultivationRealm
        // constant to be listed, and a new realm needs a case here. THIEN_NHAN_HOP_NHAT yields 0,
        // so meditation at the top realm still counts and syncs but adds nothing.
        return switch (realm) {
            case LUYEN_THE      -> 5;
            case TU_KHI         -> 8;
            case DAN_KHI        -> 12;
            case THONG_MACH     -> 18;
            case TIEU_CHU_THIEN -> 25;
            case DAI_CHU_THIEN  -> 35;
            case NOI_LUC        -> 48;
            case KHI_NGOAI_PHONG -> 65;
            case NHAT_LUU_CAO_THU -> 85;
            case VO_DAO         -> 110;
            case Y_KHI_HOP_NHAT -> 140;
            case TONG_SU        -> 175;
            case DAI_TONG_SU    -> 220;
            case PHAN_PHAC_QUI_CHAN -> 280;
            case THIEN_NHAN_HOP_NHAT -> 0; // Đỉnh cao, không thể tiếp
        };
    }

    // =========================================================
    // Thăng cảnh tự động
    // =========================================================

    public static void onRealmUp(Player player, CultivationData data, CultivationRealm newRealm) {
        // VFX
        if (!player.m_9236_().f_46443_ && player.m_9236_() instanceof ServerLevel sl) {
            // The visual effect runs only when the level is a ServerLevel and its f_46443_ flag is
            // unset.
            EffectUtil.fxRealmBreakthrough(sl, (ServerPlayer) player, newRealm.level);
        }

        // Advancement
        if (player instanceof ServerPlayer sp) {
            // The advancement is keyed by newRealm.level and granted only to a ServerPlayer. The
            // sound played further down rises in pitch with the level as 0.5 + level × 0.05, so
            // level 6 plays at 0.8.
            RealmAdvancementHelper.grantRealm(sp, newRealm.level);
        }
        // Áp attribute
        CultivationAttributeHelper.applyRealmAttributes(player, newRealm);
        // Refresh buff nếu đã học Hằng Long Sách
        if (HangLongSachItem.isLearned(player))
            HangLongSachItem.applyHangLongBuff(player, newRealm.level);
        // Refresh Cửu Âm buff
        if (CuuAmSachItem.isLearned(player))
            CuuAmSachItem.applyCuuAmBuff(player, newRealm.level);
        // Refresh Cửu Dương buff
        if (CuuDuongSachItem.isLearned(player))
            CuuDuongSachItem.applyCuuDuongBuff(player, newRealm.level);

        // Âm thanh + thông báo
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS,
                1.0F, 0.5F + newRealm.level * 0.05F);
        player.m_213846_(Component.m_237113_(""));
        player.m_213846_(Component.m_237113_(
                "§6╔══════════════════════════════╗"
        ));
        player.m_213846_(Component.m_237113_(
                "§6║   §eTIÊN THIÊN CÔNG THĂNG CẢNH  §6║"
        ));
        player.m_213846_(Component.m_237113_(
                "§6╠══════════════════════════════╣"
        ));
        // The padding is nine spaces below level 10 and eight from level 10 on; it is chosen by
        // level alone, not by the length of the display name.
        player.m_213846_(Component.m_237113_(
                "§6║  Cảnh giới: " + newRealm.displayName().getString() + (newRealm.level < 10 ? "         " : "        ") + "§6║"
        ));
        // Attack speed is shown as atkSpeedFactor × 100 truncated by the int cast, so a factor of
        // 0.25 shows as 25%.
        player.m_213846_(Component.m_237113_(
                "§6║  §7+§a" + newRealm.hpBonus + " §7Max HP  " +
                        "§7+§a" + (int)(newRealm.atkSpeedFactor * 100) + "% §7Tốc độ  " +
                        "§7+§a" + newRealm.armorBonus + " §7Giáp  §6║"
        ));
        player.m_213846_(Component.m_237113_(
                "§6╚══════════════════════════════╝"
        ));
        player.m_213846_(Component.m_237113_(""));

        // Hướng dẫn cảnh tiếp theo
        CultivationRealm next = newRealm.next();
        // A null next means newRealm is the last realm, and the top-realm line is sent instead of
        // a hint.
        if (next != null) {
            // The hint uses newRealm's own material flags, the same ones that block automatic
            // breakthrough out of newRealm in the pickup and meditation paths.
            String hint = "";
            if (newRealm.requiresGoldMaterial()) hint = " §7(Cảnh tiếp cần §6Kim Đan§7)";
            else if (newRealm.requiresRedMaterial()) hint = " §7(Cảnh tiếp cần §cHồng Đan§7)";
            player.m_213846_(Component.m_237113_(
                    "§7Cảnh tiếp theo: §e" + next.viName + " §7(§e" + next.expRequired + " §7luyện công)" + hint
            ));
        } else {
            player.m_213846_(Component.m_237113_(
                    "§d✦ §6Bạn đã chạm đến cảnh giới §e§lTHIÊN NHÂN HỢP NHẤT§6! ✦"
            ));
        }
    }
}
