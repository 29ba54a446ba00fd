package com.jalrolix.anhhungxadieu.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Đăng ký phím tắt Haki trong menu Controls của Minecraft.
 *
 * Mặc định key:
 *   - Haki Vũ Trang:   9
 *   - Haki Hắc Thiểm:  8
 *   - Haki Quan Sát:   7
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class HakiKeyHandler {

    // Category hiển thị trong menu Controls
    private static final String CATEGORY = "key.category.anhhungxadieu";

    /**
     * Phím kích hoạt Haki Vũ Trang (Armament).
     * Mặc định: 9
     */
    public static final KeyMapping KEY_VU_TRANG = new KeyMapping(
            "key.anhhungxadieu.vu_trang",
            org.lwjgl.glfw.GLFW.GLFW_KEY_9,
            CATEGORY
    );

    /**
     * Phím kích hoạt Haki Hắc Thiểm (lướt tới mục tiêu).
     * Mặc định: 8
     */
    public static final KeyMapping KEY_HAC_THIEM = new KeyMapping(
            "key.anhhungxadieu.hac_thiem",
            org.lwjgl.glfw.GLFW.GLFW_KEY_8,
            CATEGORY
    );

    /**
     * Phím kích hoạt Haki Quan Sát (Observation).
     * Mặc định: 7
     */
    public static final KeyMapping KEY_QUAN_SAT = new KeyMapping(
            "key.anhhungxadieu.quan_sat",
            org.lwjgl.glfw.GLFW.GLFW_KEY_7,
            CATEGORY
    );

    /**
     * Runs on the mod bus and only on the client. A KeyMapping left out of this list is not shown
     * in Controls, and no binding is saved for it.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // All three share CATEGORY, so they are listed under one heading. Their names are
        // translation keys and need matching language entries.
        event.register(KEY_VU_TRANG);
        event.register(KEY_HAC_THIEM);
        event.register(KEY_QUAN_SAT);
    }
}
