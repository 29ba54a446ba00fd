/*
 * Holds the tunable numbers for the Tiên Thiên Công and Lăng Ba Vi Bộ skills as public fields that
 * AutoConfig reads from and writes to a JSON file through its Gson serializer. register() must run
 * once at startup to bind the class and cache the loaded object. get() then hands out that cached
 * object, or asks AutoConfig for the holder if the cache is still empty. Callers read the fields
 * straight off the returned instance.
 */
package com.jalrolix.anhhungxadieu.config;

import com.jalrolix.anhhungxadieu.AHXDMod;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

/**
 * Runtime-configurable skill values backed by AutoConfig.
 */
@Config(name = "anhhungxadieu")
public class AHXDConfig implements ConfigData {

    // ── Tiên Thiên Công ───────────────────────────────────────────────────

    @ConfigEntry.Category("tien_thien_cong")
    @ConfigEntry.Gui.Tooltip
    public float ttcStaminaCost = 20f;

    /**
     * The settings screen limits this to whole seconds from 1 to 60.
     */
    @ConfigEntry.Category("tien_thien_cong")
    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.BoundedDiscrete(min = 1, max = 60)
    public int ttcBuffDurationSeconds = 10;

    @ConfigEntry.Category("tien_thien_cong")
    @ConfigEntry.Gui.Tooltip
    public double ttcPassiveHpBonus = 4.0;

    @ConfigEntry.Category("tien_thien_cong")
    @ConfigEntry.Gui.Tooltip
    public double ttcPassiveKnockbackBonus = 0.2;

    @ConfigEntry.Category("tien_thien_cong")
    @ConfigEntry.Gui.Tooltip
    public double ttcActiveAtkSpdBonus = 0.15;

    @ConfigEntry.Category("tien_thien_cong")
    @ConfigEntry.Gui.Tooltip
    public double ttcActiveArmorBonus = 2.0;

    // ── Lăng Ba Vi Bộ ─────────────────────────────────────────────────────

    @ConfigEntry.Category("lang_ba_vi_bo")
    @ConfigEntry.Gui.Tooltip
    public float lbvbStaminaCost = 15f;

    @ConfigEntry.Category("lang_ba_vi_bo")
    @ConfigEntry.Gui.Tooltip
    public double lbvbSpeedMultiplier = 1.5;

    // ── Lifecycle ─────────────────────────────────────────────────────────

    private static AHXDConfig instance;

    /**
     * Returns the cached object, fetching it from the AutoConfig holder on first use if register()
     * has not already filled the cache.
     */
    public static AHXDConfig get() {
        if (instance == null) {
            instance = AutoConfig.getConfigHolder(AHXDConfig.class).getConfig();
        }
        return instance;
    }

    public static void register() {
        // Registration has to come before getConfigHolder, since the holder is created here and
        // the file is loaded through Gson.
        AutoConfig.register(AHXDConfig.class, GsonConfigSerializer::new);
        // Cache the loaded instance.
        instance = AutoConfig.getConfigHolder(AHXDConfig.class).getConfig();
        AHXDMod.LOGGER.info("[Anh Hùng Xạ Điêu] Config đã tải.");
    }
}
