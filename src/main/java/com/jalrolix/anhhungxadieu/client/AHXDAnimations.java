/*
 * Loads player keyframe animations from JSON resources and plays them on a per-player animation
 * layer on the client. register runs once during client setup. It installs a layer factory that
 * creates one ModifierLayer per player and records it by UUID in LAYERS, then parses each name in
 * ANIM_FILES into CACHE. play, playForOther and stop find the target player, and playForPlayer
 * swaps that player's animation with a short fade, taking the animation from CACHE and the layer
 * from LAYERS. A player has a layer only after the factory has run for them, and removePlayer
 * drops it again.
 */
package com.jalrolix.anhhungxadieu.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.anhhungxadieu.AHXDMod;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.data.gson.GeckoLibSerializer;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Quản lý animations GeckoLib JSON.
 * Classpath: /assets/anhhungxadieu/animations/<id>.json
 * Player: PlayerAnimationFactory.ANIMATION_DATA_FACTORY
 */
@OnlyIn(Dist.CLIENT)
public final class AHXDAnimations {

    /**
     * Key under which the per-player layer factory is registered in register.
     */
    public static final ResourceLocation LAYER_KEY = new ResourceLocation(AHXDMod.MOD_ID, "skill_anim_layer");

    /**
     * Layer per player UUID, added by the factory callback and removed by removePlayer; without an
     * entry, playback for that player is skipped with a debug log.
     */
    private static final Map<UUID, ModifierLayer<IAnimation>> LAYERS = new ConcurrentHashMap<>();
    /**
     * Parsed animations keyed by file name, filled only in register and afterwards only read; a
     * name whose file failed to load is absent, so playing it logs "Unknown".
     */
    private static final Map<String, KeyframeAnimation>        CACHE  = new HashMap<>();

    // Danh sách tường minh — load từ classpath bằng getResourceAsStream
    private static final String[] ANIM_FILES = {
        "nhat_duong_chi", "nhat_duong_khi", "duong_chi_xuyen_tam",
        "nhat_chi_lien_hoan", "duong_khi_bao_phat", "nhat_duong_hoi_sinh",
        "pha_khi_chi", "nhat_chi_dinh_sinh", "duong_than_chi_quang",
        "nhat_duong_than_chi", "khang_long_huu_hoi", "phi_long_tai_thien",
        "hong_long_xuat_hai", "kien_long_tai_dien", "than_long_bai_vi",
        "long_trao_thu", "long_tuc_pha", "long_chi_chan",
        "long_hon_boc_phat", "cuu_long_hop_nhat", "thien_dia_domain",
        "hang_long_chuong", "toan_chan_kiem_phap", "thai_cuc_quyen",
        "thai_cuc_cong", "bang_tam_quyet", "chan_khi_gia_cuong",
        "am_khi_tram", "cuu_am_kich_hoat", "cuu_duong_bung_phat",
        "duong_khi_boc_phat", "tien_thien_cong_active", "tien_thien_ho_the",
        "noi_khi_tuan_hoan", "lang_ba_dash", "tu_luyen_thien_dinh",
        "than_long_ho_the"
    };

    // ── Constants ─────────────────────────────────────────────────────────
    public static final String ANIM_NHAT_DUONG_CHI    = "nhat_duong_chi";
    /**
     * Each constant names an entry of ANIM_FILES, so it is a CACHE key whenever its file loaded.
     */
    public static final String ANIM_HANG_LONG_CHUONG  = "hang_long_chuong";
    public static final String ANIM_KHANG_LONG        = "khang_long_huu_hoi";
    public static final String ANIM_THIEN_DIA         = "thien_dia_domain";
    public static final String ANIM_LANG_BA_DASH      = "lang_ba_dash";
    public static final String ANIM_TU_LUYEN          = "tu_luyen_thien_dinh";
    public static final String ANIM_THAN_LONG_HO_THE  = "than_long_ho_the";
    public static final String ANIM_CUU_DUONG         = "cuu_duong_bung_phat";
    public static final String ANIM_AM_KHI_TRAM       = "am_khi_tram";
    public static final String ANIM_PHI_LONG          = "phi_long_tai_thien";
    public static final String ANIM_BANG_TAM_QUYET    = "bang_tam_quyet";
    public static final String ANIM_CHAN_KHI          = "chan_khi_gia_cuong";
    public static final String ANIM_CUU_LONG          = "cuu_long_hop_nhat";
    public static final String ANIM_DUONG_CHI_XUYEN   = "duong_chi_xuyen_tam";
    public static final String ANIM_DUONG_KHI_BAO     = "duong_khi_bao_phat";
    public static final String ANIM_DUONG_THAN_QUANG  = "duong_than_chi_quang";
    public static final String ANIM_HONG_LONG         = "hong_long_xuat_hai";
    public static final String ANIM_KIEN_LONG         = "kien_long_tai_dien";
    public static final String ANIM_LONG_CHI_CHAN     = "long_chi_chan";
    public static final String ANIM_LONG_HON_BOC_PHAT = "long_hon_boc_phat";
    public static final String ANIM_LONG_TRAO_THU     = "long_trao_thu";
    public static final String ANIM_LONG_TUC_PHA      = "long_tuc_pha";
    public static final String ANIM_NHAT_CHI_DINH     = "nhat_chi_dinh_sinh";
    public static final String ANIM_NHAT_CHI_LIEN     = "nhat_chi_lien_hoan";
    public static final String ANIM_NHAT_DUONG_HOI    = "nhat_duong_hoi_sinh";
    public static final String ANIM_NHAT_DUONG_KHI    = "nhat_duong_khi";
    public static final String ANIM_NHAT_DUONG_THAN   = "nhat_duong_than_chi";
    public static final String ANIM_NOI_KHI           = "noi_khi_tuan_hoan";
    public static final String ANIM_PHA_KHI_CHI       = "pha_khi_chi";
    public static final String ANIM_THAI_CUC_CONG     = "thai_cuc_cong";
    public static final String ANIM_THAI_CUC_QUYEN    = "thai_cuc_quyen";
    public static final String ANIM_THAN_LONG_BAI_VI  = "than_long_bai_vi";
    public static final String ANIM_TIEN_THIEN_ACTIVE = "tien_thien_cong_active";
    public static final String ANIM_TIEN_THIEN_HO_THE = "tien_thien_ho_the";
    public static final String ANIM_TOAN_CHAN_KIEM    = "toan_chan_kiem_phap";

    private AHXDAnimations() {}

    // ── Đăng ký Factory + load JSON ────────────────────────────────────────
    public static void register() {
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
            LAYER_KEY, 1000,
            player -> {
                ModifierLayer<IAnimation> layer = new ModifierLayer<>();
                // Recording the layer by UUID is what lets play and playForOther reach it later; a
                // second call for the same UUID replaces the earlier layer.
                LAYERS.put(player.m_20148_(), layer);
                return layer;
            }
        );

        // load từng file bằng getResourceAsStream (hoạt động cả trong JAR)
        for (String name : ANIM_FILES) {
            // Files load in ANIM_FILES order, and a failure is logged and skipped so the rest
            // still load; the final count reports only successes, e.g. 36 if one of the 37 files
            // fails.
            KeyframeAnimation anim = load(name);
            if (anim != null) {
                CACHE.put(name, anim);
                AHXDMod.LOGGER.debug("[AHXD Anim] Loaded: {}", name);
            } else {
                AHXDMod.LOGGER.warn("[AHXD Anim] Failed to load: {}", name);
            }
        }
        AHXDMod.LOGGER.info("[AHXD Anim] Đã đăng ký {} animations.", CACHE.size());
    }

    private static KeyframeAnimation load(String name) {
        // The leading slash resolves from the classpath root, so each name must match a .json file
        // in assets/anhhungxadieu/animations; a missing resource gives a null stream and a null
        // result.
        String path = "/assets/anhhungxadieu/animations/" + name + ".json";
        try (InputStream is = AHXDAnimations.class.getResourceAsStream(path)) {
            if (is == null) {
                AHXDMod.LOGGER.warn("[AHXD Anim] File not found: {}", path);
                return null;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(is)).getAsJsonObject();
            // The JSON is read in GeckoLib animation format and only the first animation is kept;
            // a file that yields none returns null.
            List<KeyframeAnimation> list = GeckoLibSerializer.serialize(json);
            return list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            // Any read or parse failure is logged with its message and turned into null, so one
            // bad file does not stop register.
            AHXDMod.LOGGER.error("[AHXD Anim] Error loading {}: {}", name, e.getMessage());
            return null;
        }
    }

    // ── Play / Stop ────────────────────────────────────────────────────────
    public static void play(String animId) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        // Acts only on the client's own player and does nothing while there is none.
        if (local == null) return;
        playForPlayer(local, animId);
    }

    public static void playForOther(UUID uuid, String animId) {
        Minecraft mc = Minecraft.m_91087_();
        // Skips while f_91073_ is null; a UUID that resolves to null or to a player that is not an
        // AbstractClientPlayer is ignored.
        if (mc.f_91073_ == null) return;
        Player entity = mc.f_91073_.m_46003_(uuid);
        if (entity instanceof AbstractClientPlayer acp) playForPlayer(acp, animId);
    }

    public static void stop(String animId) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local == null) return;
        ModifierLayer<IAnimation> layer = LAYERS.get(local.m_20148_());
        if (layer == null) return;
        // animId is not used: whatever plays on the local player's layer fades out with length 5
        // and is replaced by nothing, the same as playing "__stop__".
        layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(5, Ease.INOUTSINE), null);
    }

    private static void playForPlayer(AbstractClientPlayer player, String animId) {
        // "__stop__" is a sentinel checked before CACHE, so it needs no file; through playForOther
        // it can stop animations on other players too.
        if ("__stop__".equals(animId)) {
            ModifierLayer<IAnimation> layer = LAYERS.get(player.m_20148_());
            if (layer != null)
                layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(5, Ease.INOUTSINE), null);
            return;
        }
        KeyframeAnimation anim = CACHE.get(animId);
        if (anim == null) { AHXDMod.LOGGER.debug("[AHXD Anim] Unknown: {}", animId); return; }
        ModifierLayer<IAnimation> layer = LAYERS.get(player.m_20148_());
        if (layer == null) { AHXDMod.LOGGER.debug("[AHXD Anim] No layer for player {}", player.m_7755_().getString()); return; }
        // A new KeyframeAnimationPlayer on each call restarts the animation from its beginning,
        // even if the same id is already playing; its fade has length 3, shorter than the 5 used
        // for stopping.
        layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(3, Ease.INOUTSINE), new KeyframeAnimationPlayer(anim));
    }

    /**
     * Called from ClientEvents when a remote player leaves the client's world; after that,
     * playback for this UUID is skipped until a new layer is registered.
     */
    public static void removePlayer(UUID uuid) { LAYERS.remove(uuid); }
}
