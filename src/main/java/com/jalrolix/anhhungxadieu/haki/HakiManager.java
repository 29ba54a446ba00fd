package com.jalrolix.anhhungxadieu.haki;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Trung tâm quản lý trạng thái Haki của tất cả người chơi online.
 * Lưu bằng các in-memory map theo UUID, reset khi logout hoặc restart.
 */
public class HakiManager {

    public static final long HAC_THIEM_COOLDOWN_MS = 30_000L; // 30 giây

    /**
     * A missing entry reads as off, so a player with no entry has both haki inactive.
     */
    private static final Map<UUID, Boolean> hakiVuTrang  = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> hakiQuanSat  = new ConcurrentHashMap<>();
    private static final Map<UUID, Long>    hacThiemCooldown = new ConcurrentHashMap<>();

    // ── Haki Vũ Trang ────────────────────────────────────────────────────────
    public static boolean isVuTrangActive(UUID id) {
        return hakiVuTrang.getOrDefault(id, false);
    }
    public static boolean toggleVuTrang(UUID id) {
        boolean next = !isVuTrangActive(id);
        hakiVuTrang.put(id, next);
        return next;
    }

    // ── Haki Quan Sát ────────────────────────────────────────────────────────
    public static boolean isQuanSatActive(UUID id) {
        return hakiQuanSat.getOrDefault(id, false);
    }
    public static boolean toggleQuanSat(UUID id) {
        boolean next = !isQuanSatActive(id);
        hakiQuanSat.put(id, next);
        return next;
    }

    // ── Hắc Thiểm (cooldown) ─────────────────────────────────────────────────
    /** Trả về thời gian cooldown còn lại (ms). 0 = hồi xong. */
    public static long hacThiemCooldownRemaining(UUID id) {
        Long last = hacThiemCooldown.get(id);
        if (last == null) return 0L;
        long elapsed = System.currentTimeMillis() - last;
        // Example: used 12,000 ms ago gives 30,000 − 12,000 = 18,000 ms left. Once 30 s have
        // passed, it returns 0.
        return Math.max(0, HAC_THIEM_COOLDOWN_MS - elapsed);
    }
    public static boolean canUseHacThiem(UUID id) {
        return hacThiemCooldownRemaining(id) == 0L;
    }
    public static void markHacThiemUsed(UUID id) {
        // This stores the time of use, not the end time as HakiClientState.hacThiemCdEnd does.
        hacThiemCooldown.put(id, System.currentTimeMillis());
    }

    // ── Cleanup ──────────────────────────────────────────────────────────────
    public static void onPlayerLogout(UUID id) {
        // Logging out clears everything, so rejoining turns both haki off and ends any Hắc Thiểm
        // cooldown early.
        hakiVuTrang.remove(id);
        hakiQuanSat.remove(id);
        hacThiemCooldown.remove(id);
    }
}
