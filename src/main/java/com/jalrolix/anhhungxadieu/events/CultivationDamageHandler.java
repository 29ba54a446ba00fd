/*
 * Hooks Epic Fight's per-player event listener so that a player's cultivation realm and
 * HakiManager states change the damage they deal and take. Login, respawn and dimension change all
 * call attachListeners, which first removes and then re-adds three listeners keyed by fixed UUIDs,
 * so repeated calls leave one copy of each. The listeners call getRealmLevel and HakiManager on
 * every hit rather than caching, so realm or Haki changes take effect without re-attaching. Logout
 * only forwards the player's m_20148_() value to HakiManager.
 */
package com.jalrolix.anhhungxadieu.events;

import com.jalrolix.anhhungxadieu.AHXDMod;
import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.cultivation.CultivationData;
import com.jalrolix.anhhungxadieu.haki.HakiManager;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.entity.eventlistener.ModifyBaseDamageEvent;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import yesman.epicfight.world.entity.eventlistener.TakeDamageEvent;

/**
 * Áp dụng Epic Fight listeners:
 *   MODIFY_DAMAGE_EVENT  — bonus +100/cảnh giới + x2 Vũ Trang
 *   TAKE_DAMAGE_EVENT_HURT — giảm sát thương Cảnh 5/10
 *   TAKE_DAMAGE_EVENT_HURT — Quan Sát né 100%
 *
 * Dùng UUID cố định để removeListener trước khi addEventListener,
 * tránh lỗi nạp listener nhiều lần khi người chơi đổi chiều không gian.
 */
@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CultivationDamageHandler {

    // ── Hằng số ─────────────────────────────────────────────────────
    public static final float DAMAGE_PER_REALM   = 100.0F;
    /**
     * Attached to outgoing damage while HakiManager reports Quan Sát active, after the realm adder
     * and the Vũ Trang ×2 multiplier have been attached.
     */
    public static final float QUAN_SAT_CRIT_MULT = 1.5F;

    /**
     * UUID cố định để removeListener trước khi add lại.
     * Epic Fight EventListeners.removeListener(type, uuid) yêu cầu UUID đúng.
     */
    private static final UUID UUID_DEAL  = UUID.fromString("d4e5f6a7-4001-4001-4001-000000000001");
    /**
     * Kept distinct from UUID_QUAN_SAT because both listeners sit on TAKE_DAMAGE_EVENT_HURT, and
     * each removeListener call in attachListeners must target exactly one of them.
     */
    private static final UUID UUID_TAKE  = UUID.fromString("d4e5f6a7-4001-4001-4001-000000000002");
    private static final UUID UUID_QUAN_SAT = UUID.fromString("d4e5f6a7-4001-4001-4001-000000000003");

    // =========================================================
    // Gắn listener khi người chơi vào server / respawn / đổi chiều
    // =========================================================

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Login, respawn and dimension change all route to attachListeners, which is built to be
        // called repeatedly on the same player.
        attachListeners(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        attachListeners(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        attachListeners(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Passes the same m_20148_() value that the damage listeners use as their HakiManager
        // lookup key for this player.
        HakiManager.onPlayerLogout(event.getEntity().m_20148_());
    }

    // =========================================================
    // Gắn / gắn lại listeners
    // =========================================================

    public static final float QUAN_SAT_DODGE_CHANCE = 1.0F; // 100%

    private static void attachListeners(Player player) {
        // Returns without attaching anything when the level's f_46443_ flag is set.
        if (player.m_9236_().f_46443_) return;

        // Nothing is attached if the entity has no Epic Fight capability or it is not a
        // PlayerPatch; the listeners then stay absent until the next login, respawn or dimension
        // change call.
        player.getCapability(EpicFightCapabilities.CAPABILITY_ENTITY).ifPresent(cap -> {
                    if (cap instanceof PlayerPatch<?> patch) {
                        PlayerEventListener listener = patch.getEventListener();

                        // Xóa cũ trước khi thêm lại (tránh stack nhiều lần)
                        listener.removeListener(PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT, UUID_DEAL);
                        // Removal comes before each add so that a second call replaces the
                        // listeners instead of stacking duplicates, which would apply the bonus
                        // and reductions more than once per hit.
                        listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, UUID_TAKE);
                        listener.removeListener(PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT, UUID_QUAN_SAT);

                        // Bonus sát thương theo cảnh giới + Vũ Trang bonus
                        listener.addEventListener(
                                PlayerEventListener.EventType.MODIFY_DAMAGE_EVENT,
                                UUID_DEAL,
                                (ModifyBaseDamageEvent evt) -> {
                                    // Example: realm 3 with Vũ Trang active attaches an adder of
                                    // 300 and a ×2 multiplier, and with Quan Sát also active a
                                    // ×1.5 multiplier as well; realm 0 attaches no adder.
                                    UUID pid = player.m_20148_();
                                    int realm = getRealmLevel(player);
                                    if (realm > 0)
                                        evt.attachValueModifier(ValueModifier.adder(realm * DAMAGE_PER_REALM));
                                    if (HakiManager.isVuTrangActive(pid))
                                        evt.attachValueModifier(ValueModifier.multiplier(2.0F));
                                    if (HakiManager.isQuanSatActive(pid))
                                        evt.attachValueModifier(ValueModifier.multiplier(QUAN_SAT_CRIT_MULT));
                                }
                        );

                        // Giảm sát thương Cảnh 5 / Cảnh 10
                        listener.addEventListener(
                                PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT,
                                UUID_TAKE,
                                (TakeDamageEvent evt) -> {
                                    // Damage whose source returns null from m_7639_() gets no
                                    // reduction from this listener.
                                    if (evt.getDamageSource().m_7639_() == null) return;
                                    int realm = getRealmLevel(player);
                                    float reduction;
                                    // Realm 10 and above multiplies incoming damage by 0.6, realms
                                    // 5 to 9 by 0.8, and lower realms return with no modifier; for
                                    // example 50 damage at realm 7 becomes 40 from this modifier
                                    // alone.
                                    if      (realm >= 10) reduction = 0.40F;
                                    else if (realm >= 5)  reduction = 0.20F;
                                    else return;
                                    evt.attachValueModifier(ValueModifier.multiplier(1.0F - reduction));
                                }
                        );

                        // Quan Sát — né 100% sát thương có nguồn là thực thể
                        listener.addEventListener(
                                PlayerEventListener.EventType.TAKE_DAMAGE_EVENT_HURT,
                                UUID_QUAN_SAT,
                                (TakeDamageEvent evt) -> {
                                    if (evt.getDamageSource().m_7639_() == null) return;
                                    if (!HakiManager.isQuanSatActive(player.m_20148_())) return;
                                    // Applied on every hit with a non-null m_7639_() source while
                                    // Quan Sát is active, with no random roll, and the text is
                                    // sent to the player on each such hit.
                                    evt.attachValueModifier(ValueModifier.multiplier(0.0F));
                                    player.m_213846_(
                                            Component.m_237113_(
                                                    "§b[Quan Sát] §fTiên tri — né đòn!"));
                                }
                        );

                        AHXDMod.LOGGER.debug("[AHXD] Gắn damage listener cho {}", player.m_7755_().getString());
            }
        });
    }

    // =========================================================
    // Helpers
    // =========================================================

    public static int getRealmLevel(Player player) {
        // A one-element array lets the lambda write the result, since captured locals must be
        // effectively final; it stays 0 when the player has no cultivation capability.
        int[] realm = {0};
        CultivationCapability.get(player).ifPresent((CultivationData data) -> realm[0] = data.getRealmLevel());
        return realm[0];
    }

    public static float getAttackBonus(Player player) {
        // Same realm × DAMAGE_PER_REALM value that the deal-damage listener adds: realm 4 gives
        // 400, and a player without the capability gives 0.
        return getRealmLevel(player) * DAMAGE_PER_REALM;
    }
}
