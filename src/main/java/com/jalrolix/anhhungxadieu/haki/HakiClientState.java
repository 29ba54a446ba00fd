package com.jalrolix.anhhungxadieu.haki;

/**
 * Trạng thái Haki phía client.
 */
public class HakiClientState {
    public static boolean vuTrangOn  = false;
    public static boolean quanSatOn  = false;
    public static long    hacThiemCdEnd = 0L; // System.currentTimeMillis() khi hết cooldown

    /**
     * Clamped at zero, so the default of 0 and any past end time both read as ready.
     */
    public static long hacThiemCdRemainingMs() {
        return Math.max(0, hacThiemCdEnd - System.currentTimeMillis());
    }
}
