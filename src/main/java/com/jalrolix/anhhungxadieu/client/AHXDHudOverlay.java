/*
 * Draws two HUD panels on the client: a left one with the player's cultivation realm, progress bar
 * and faction, and a right one with the active Haki states. They are drawn once per frame, after
 * the chat overlay. The left panel reads static cache fields that refreshCache fills from the
 * cultivation and faction capabilities about once a second, so draw never reads capabilities
 * itself. The Haki panel reads HakiClientState directly on every frame and is hidden while none of
 * its three states is active.
 */
package com.jalrolix.anhhungxadieu.client;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.cultivation.CultivationRealm;
import com.jalrolix.anhhungxadieu.faction.FactionCapability;
import com.jalrolix.anhhungxadieu.haki.HakiClientState;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * HUD góc trái: thông tin cảnh giới + môn phái; HUD Haki ở góc phải.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "anhhungxadieu",
    bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class AHXDHudOverlay {

    // ── Layout constants ─────────────────────────────────────────────────
    private static final int HUD_X = 5;
    /**
     * Pixel sizes: the left panel's corner (HUD_Y is also the Haki panel's top), the panel width,
     * and the progress bar's width and height.
     */
    private static final int HUD_Y = 5;
    private static final int HUD_W = 120;
    private static final int BAR_W = 78;
    private static final int BAR_H =  4;

    // ── Data cache ───────────────────────────────────────────────────────
    private static String  cRealm        = "Chưa tu luyện";
    /**
     * Cached display values; the default text and greys show until the first refresh, and a value
     * keeps its last setting if a capability is absent.
     */
    private static String  cFaction      = "Chưa gia nhập";
    private static int     cRealmColor   = 0xAAAAAA;
    private static int     cFactionColor = 0x888888;
    private static float   cExpPct       = 0f;
    private static boolean cHasExp       = false;
    /**
     * Time of the last refresh in ms; starting at 0 makes the first render refresh at once.
     */
    private static long    lastUpdate    = 0L;

    // ── Render ───────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onRenderHud(RenderGuiOverlayEvent.Post event) {
        // Hooking the Post event of one overlay draws the panels once per frame, after the chat
        // panel, instead of once for every overlay.
        if (event.getOverlay() != VanillaGuiOverlay.CHAT_PANEL.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        // Skips drawing when there is no local player or when either of the other two conditions
        // holds.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || mc.f_91080_ != null) return;

        // Cập nhật cache mỗi giây
        if (System.currentTimeMillis() - lastUpdate > 1000) {
            // Refreshes after more than 1000 ms; the timestamp is taken after the refresh, so
            // refresh time is not counted.
            refreshCache(mc);
            lastUpdate = System.currentTimeMillis();
        }

        draw(event.getGuiGraphics(), mc);
    }

    private static void refreshCache(Minecraft mc) {
        LocalPlayer p = mc.f_91074_;
        if (p == null) return;

        CultivationCapability.get(p).ifPresent(data -> {
            // A player counts as cultivating once they have any experience or any session;
            // otherwise the defaults are restored and draw leaves out the bar.
            cHasExp = data.getCultivationExp() > 0 || data.getTotalSessions() > 0;
            if (cHasExp) {
                CultivationRealm r = data.getRealm();
                cRealm      = r.viName;
                cRealmColor = chatToInt(r.color);
                int cur     = data.getCultivationExp();
                int max     = data.getExpToNextRealm();
                // Progress is capped at 1: e.g. 250 of 1000 gives 0.25, and a max of 0 or less
                // shows a full bar.
                cExpPct     = max > 0 ? Math.min(1f, cur / (float) max) : 1f;
            } else {
                cRealm = "Chưa tu luyện";
                cRealmColor = 0xAAAAAA;
                cExpPct = 0f;
            }
        });

        FactionCapability.get(p).ifPresent(data -> {
            if (data.hasFaction()) {
                cFaction      = data.getFactionName();
                // The faction colour comes from the id, not the name, through factionRgb.
                cFactionColor = factionRgb(data.getFactionId());
            } else {
                cFaction      = "Chưa gia nhập";
                cFactionColor = 0x888888;
            }
        });
    }

    private static void draw(GuiGraphics g, Minecraft mc) {
        int lh  = 9; // chiều cao dòng của font
        int pad = 5;
        // Sums each line, gap and the optional bar, e.g. 5 + 11 + 11 + 7 + 4 + 11 + 9 + 5 = 63
        // with the bar and 56 without; it must match the ty steps in draw.
        int panelH = pad + lh + 2 + lh + 2
                   + (cHasExp ? BAR_H + 3 : 0)
                   + 4 + lh + 2 + lh + pad;

        int x = HUD_X, y = HUD_Y;

        // ── Background ────────────────────────────────────────────────
        g.m_280509_(x,           y, x + HUD_W,     y + panelH, 0x88000000);
        // A 2-pixel accent stripe in the realm colour with alpha 0xCC; masking to the low 24 bits
        // keeps the colour's own alpha bits out.
        g.m_280509_(x,           y, x + 2,         y + panelH, 0xCC000000 | (cRealmColor & 0xFFFFFF));
        // A 1-pixel translucent white top edge.
        g.m_280509_(x + 2,       y, x + HUD_W,     y + 1,     0x66FFFFFF);

        int tx = x + 6, ty = y + pad;

        // ── Cảnh giới ─────────────────────────────────────────────────
        g.m_280056_(mc.f_91062_, "§7✦ §eCảnh Giới",  tx, ty, 0xFFFFFF, false);
        ty += lh + 2;
        // §l makes the realm name bold, and the colour argument gives it the realm colour.
        g.m_280056_(mc.f_91062_, "  §l" + cRealm, tx, ty, cRealmColor, false);
        ty += lh + 2;

        // EXP Bar
        if (cHasExp) {
            // Track first, then the fill, then the 1-pixel highlight: later rectangles paint over
            // earlier ones, so this order matters.
            g.m_280509_(tx + 2, ty, tx + 2 + BAR_W, ty + BAR_H, 0x66333333);
            // Filled width, e.g. 0.25 × 78 = 19; the first 9 are drawn at 55% brightness and the
            // other 10 at full realm colour (made opaque: the chat colour carries no alpha).
            int fw = (int)(BAR_W * cExpPct);
            if (fw > 0) {
                g.m_280509_(tx + 2,      ty, tx + 2 + fw / 2, ty + BAR_H, dim(cRealmColor, 0.55f));
                g.m_280509_(tx + 2+fw/2, ty, tx + 2 + fw,     ty + BAR_H, 0xFF000000 | cRealmColor);
            }
            g.m_280509_(tx + 2, ty, tx + 2 + BAR_W, ty + 1, 0x55FFFFFF);
            // Moves past the bar plus a 3-pixel gap, matching BAR_H + 3 in panelH.
            ty += BAR_H + 3;
        }

        // ── Divider ───────────────────────────────────────────────────
        g.m_280509_(tx, ty, tx + HUD_W - 10, ty + 1, 0x44FFFFFF);
        // Gap after the divider, matching the 4 in panelH.
        ty += 4;

        // ── Môn phái ──────────────────────────────────────────────────
        g.m_280056_(mc.f_91062_, "§7⚑ §bGiáo Phái",   tx, ty, 0xFFFFFF, false);
        ty += lh + 2;
        g.m_280056_(mc.f_91062_, "  §l" + cFaction, tx, ty, cFactionColor, false);

        // ── HUD Haki (vẽ góc phải màn hình) ──────────────────
        drawHakiPanel(g, mc);
    }

    // ── HUD Haki — panel góc phải ────────────────────────────────────────
    private static void drawHakiPanel(GuiGraphics g, Minecraft mc) {
        int lh  = 9; // chiều cao dòng của font
        int sw  = mc.m_91268_().m_85445_();
        int pad = 5;
        int pw  = 115;   // panel width
        // Right-aligned with a 5-pixel margin; e.g. sw = 427 gives px = 427 - 115 - 5 = 307.
        int px  = sw - pw - 5;
        int py  = HUD_Y;

        boolean vu  = HakiClientState.vuTrangOn;
        long    cdMs = HakiClientState.hacThiemCdRemainingMs();
        // The Hắc Thiểm line shows only while a cooldown remains, and 0 means ready.
        boolean htOk = cdMs == 0;
        boolean qs  = HakiClientState.quanSatOn;

        // Vũ Trang and Quan Sát show when on; the panel is skipped unless at least one line would
        // be drawn.
        if (!vu && !qs && htOk) return; // ẩn hoàn toàn nếu tất cả off

        // Đếm số dòng cần vẽ
        int lines = 0;
        if (vu)   lines++;
        if (!htOk) lines++;
        if (qs)   lines++;
        if (lines == 0) return;

        // Height fits the drawn lines; e.g. two active lines give 5 + 2 × 11 + 5 = 32.
        int panelH = pad + lines * (lh + 2) + pad;

        // Background nhỏ màu đỏ/đen
        g.m_280509_(px,     py, px + pw, py + panelH, 0x88000000);
        // Red accent stripe, the counterpart of the realm stripe on the left panel.
        g.m_280509_(px,     py, px + 2,  py + panelH, 0xCC880000);   // accent đỏ
        g.m_280509_(px + 2, py, px + pw, py + 1,      0x66FFFFFF);

        int ty = py + pad;
        int tx = px + 6;

        if (vu) {
            g.m_280056_(mc.f_91062_, "§c⚔ Vũ Trang §l[ON]",         tx, ty, 0xFF4444, false);
            ty += lh + 2;
        }
        if (!htOk) {
            // Whole seconds plus one: e.g. 2500 ms gives 2 + 1 = "3s", while anything under 1000
            // ms shows "<1s".
            String cdStr = cdMs >= 1000 ? (cdMs / 1000 + 1) + "s" : "<1s";
            g.m_280056_(mc.f_91062_, "§5◈ Hắc Thiểm §7CD: §e" + cdStr, tx, ty, 0xAA44FF, false);
            ty += lh + 2;
        }
        if (qs) {
            g.m_280056_(mc.f_91062_, "§b👁 Quan Sát §l[ON]",        tx, ty, 0x44FFFF, false);
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────
    private static int chatToInt(ChatFormatting fmt) {
        Integer c = fmt.m_126665_();
        // A null colour from the formatting falls back to white 0xFFFFFF.
        return c != null ? c : 0xFFFFFF;
    }

    private static int factionRgb(String id) {
        // A null id gives grey 0xAAAAAA; any id not listed gives orange 0xFFAA55.
        if (id == null) return 0xAAAAAA;
        return switch (id) {
            case "toanchan"  -> 0x5599FF;
            case "caibang"   -> 0xFFFF44;
            case "daily"     -> 0x44FFFF;
            case "giangnam"  -> 0x44FF88;
            case "daohoa"    -> 0xFF55FF;
            case "como"      -> 0xCCCCCC;
            default          -> 0xFFAA55;
        };
    }

    private static int dim(int rgb, float f) {
        // Scales each channel and clamps it to 0..255; e.g. 0x55FF55 at 0.55 gives 85 → 46 and 255
        // → 140, so the result is 0xFF2E8C2E.
        int r = Math.max(0, Math.min(255, (int)(((rgb >> 16) & 0xFF) * f)));
        int g = Math.max(0, Math.min(255, (int)(((rgb >>  8) & 0xFF) * f)));
        int b = Math.max(0, Math.min(255, (int)( (rgb        & 0xFF) * f)));
        // The result is always opaque, whatever alpha bits rgb carries.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
