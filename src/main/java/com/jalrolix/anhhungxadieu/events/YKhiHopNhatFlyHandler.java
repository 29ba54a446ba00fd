/*
 * Grants and revokes flight for players from their cultivation state, checked once per 20 values
 * of f_19797_ at the end phase of each player tick and skipped when the level's f_46443_ is set. A
 * player qualifies when realm level is at least 11 and cultivation exp or total sessions is above
 * zero. On first grant the capability's flyUnlocked flag is set and a message sent; on losing
 * qualification both flight flags are cleared, speed goes back to 0.05 and flyUnlocked is cleared.
 * The respawn and login handlers read only flyUnlocked to restore flight without waiting for the
 * next check, and all three handlers skip players for whom m_7500_ or m_5833_ is true.
 */
package com.jalrolix.anhhungxadieu.events;

import com.jalrolix.anhhungxadieu.AHXDMod;
import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// • Khi đạt realmLevel ≥ 11 + có Tam Hoa (exp>0 hoặc totalSessions>0) → TỰ ĐỘNG BAY
// • Nếu không còn đủ điều kiện mà bay đã được mở khóa → thu hồi khả năng bay

@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class YKhiHopNhatFlyHandler {

    /**
     * Inclusive threshold: realm level 11 qualifies, 10 does not.
     */
    private static final int FLY_UNLOCK_REALM = 11;
    /**
     * Twice the 0.05 that revocation restores; it is reapplied on every check while the player
     * qualifies.
     */
    private static final float FLY_SPEED = 0.1f;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acting on one phase only keeps the handler from running twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        // Throttle: with f_19797_ at 40 the check runs, at 41 it returns, so the work happens once
        // per 20 values.
        if (player.f_19797_ % 20 != 0) return;

        CultivationCapability.get(player).ifPresent(cultivation -> {
            boolean hasTamHoa = cultivation.getCultivationExp() > 0
                    || cultivation.getTotalSessions() > 0;

            int realmLevel = cultivation.getRealmLevel();
            boolean shouldHaveFly = hasTamHoa && realmLevel >= FLY_UNLOCK_REALM;

            Abilities abilities = player.m_150110_();

            // This exit sits inside the lambda after the qualification is computed, so for these
            // players neither grant nor revocation touches abilities or flyUnlocked.
            if (player.m_7500_() || player.m_5833_()) return;

            if (shouldHaveFly) {
                // The flag is only written when it is off; the unlock message is guarded by
                // flyUnlocked, so a re-grant while that is still set sends nothing.
                if (!abilities.f_35936_) {
                    abilities.f_35936_ = true;
                    abilities.m_35943_(FLY_SPEED);
                    player.m_6885_();
                    if (!cultivation.isFlyUnlocked()) {
                        cultivation.setFlyUnlocked(true);
                        player.m_213846_(Component.m_237113_(
                                "§d[Ý Khí Hợp Nhất] §bKhí lực đã đủ để nâng đỡ thân thể — §eBạn có thể §lBAY§r§e như sáng tạo!"));
                    }
                }
                // Covers speed changed elsewhere while the flag stayed on, since the block above
                // runs only when the flag was off.
                if (abilities.m_35942_() != FLY_SPEED) {
                    abilities.m_35943_(FLY_SPEED);
                    player.m_6885_();
                }
            } else {
                // Thu hồi khả năng bay và trả tốc độ bay về mặc định
                if (abilities.f_35936_ && cultivation.isFlyUnlocked()) {
                    // Both conditions must hold, so a player whose f_35936_ was set while
                    // flyUnlocked is false keeps it; only flight this handler recorded is revoked.
                    abilities.f_35936_ = false;
                    abilities.f_35935_ = false;
                    abilities.m_35943_(0.05f);
                    cultivation.setFlyUnlocked(false);
                    player.m_6885_();
                    player.m_213846_(Component.m_237113_(
                            "§c[Cảnh giới] §7Khí lực chưa đủ — §cmất khả năng bay."));
                }
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        if (player.m_7500_() || player.m_5833_()) return;

        CultivationCapability.get(player).ifPresent(cultivation -> {
            // Trusts the stored flag instead of recomputing realm and exp; if the player no longer
            // qualifies, the next throttled tick check revokes it.
            if (cultivation.isFlyUnlocked()) {
                Abilities ab = player.m_150110_();
                ab.f_35936_ = true;
                ab.m_35943_(FLY_SPEED);
                player.m_6885_();
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        if (player.m_7500_() || player.m_5833_()) return;

        CultivationCapability.get(player).ifPresent(cultivation -> {
            // Same restore as on respawn, with a debug log line naming the player.
            if (cultivation.isFlyUnlocked()) {
                Abilities ab = player.m_150110_();
                ab.f_35936_ = true;
                ab.m_35943_(FLY_SPEED);
                player.m_6885_();
                AHXDMod.LOGGER.debug("[AHXD] Đã khôi phục bay cho {}", player.m_7755_().getString());
            }
        });
    }
}
