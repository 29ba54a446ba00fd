package com.jalrolix.anhhungxadieu.client;

import com.jalrolix.anhhungxadieu.network.HakiActionPacket;
import com.jalrolix.anhhungxadieu.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Bắt phím Haki và gửi server-authoritative packet.
 * Client KHÔNG tự toggle — chỉ báo server biết.
 */
@Mod.EventBusSubscriber(modid = "anhhungxadieu",
    bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class HakiInputHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // Only the first press counts, so holding a key does not resend the action on repeat.
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        Minecraft mc = Minecraft.m_91087_();
        // Keys are ignored while any screen is open.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;

        // At most one action is sent per key event, checked in this order.
        if (HakiKeyHandler.KEY_VU_TRANG.m_90859_()) {
            ModNetwork.sendToServer(new HakiActionPacket(HakiActionPacket.ACTION_VU_TRANG));
        } else if (HakiKeyHandler.KEY_HAC_THIEM.m_90859_()) {
            ModNetwork.sendToServer(new HakiActionPacket(HakiActionPacket.ACTION_HAC_THIEM));
        } else if (HakiKeyHandler.KEY_QUAN_SAT.m_90859_()) {
            ModNetwork.sendToServer(new HakiActionPacket(HakiActionPacket.ACTION_QUAN_SAT));
        }
    }
}
