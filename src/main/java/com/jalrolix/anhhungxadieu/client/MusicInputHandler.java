package com.jalrolix.anhhungxadieu.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Xử lý input nhạc: mở màn hình chọn bài và bật/tắt phát nhạc.
 */
@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MusicInputHandler {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        // playSelected uses mc.f_91074_ without its own null check, so this early return must stay
        // ahead of both key branches.
        if (mc.f_91074_ == null) return;

        // Phím chọn bài: mở màn hình chọn
        if (MusicPlayerKeyHandler.KEY_CHON_BAI.m_90859_() && mc.f_91080_ == null) {
            mc.m_91152_(new MusicSelectScreen());
            return;
        }

        // Phím phát nhạc: phát bài đang chọn
        if (MusicPlayerKeyHandler.KEY_PHAT_NHAC.m_90859_() && mc.f_91080_ == null) {
            // One key toggles playback: a second press stops the song rather than restarting it. A
            // song that has ended by itself is no longer playing.
            MusicPlayerKeyHandler.isPlaying &= mc.m_91106_().m_120403_(MusicPlayerKeyHandler.currentSound);
            if (MusicPlayerKeyHandler.isPlaying) {
                MusicPlayerKeyHandler.stopMusic(mc);
            } else {
                MusicPlayerKeyHandler.playSelected(mc);
            }
        }
    }
}
