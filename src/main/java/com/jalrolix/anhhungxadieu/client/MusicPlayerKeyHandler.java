/*
 * Registers two client key mappings and holds the music player's shared state: the chosen song
 * index, a playing flag and the sound instance last started. The song screen writes
 * selectedSongIndex. The key input handler checks isPlaying against currentSound and then calls
 * either stopMusic or playSelected. playSelected calls stopMusic before starting a new sound, so
 * only one song is held in currentSound.
 */
package com.jalrolix.anhhungxadieu.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MusicPlayerKeyHandler {

    /**
     * Index into MusicSelectScreen.SONGS. Writers do not range-check it, so playSelected checks it
     * before use.
     */
    public static int selectedSongIndex = 0;
    public static boolean isPlaying = false;
    static SoundInstance currentSound = null;

    private static final String CATEGORY = "key.category.anhhungxadieu";

    /** Phím 2 — mở danh sách chọn bài */
    public static final KeyMapping KEY_CHON_BAI = new KeyMapping(
        "key.anhhungxadieu.chon_bai",
        GLFW.GLFW_KEY_2,
        CATEGORY
    );

    /** Phím 3 — phát bài đang chọn, nhấn lại để dừng */
    public static final KeyMapping KEY_PHAT_NHAC = new KeyMapping(
        "key.anhhungxadieu.phat_nhac",
        GLFW.GLFW_KEY_3,
        CATEGORY
    );

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(KEY_CHON_BAI);
        event.register(KEY_PHAT_NHAC);
    }

    public static void playSelected(Minecraft mc) {
        // An out-of-range index does nothing: any current song keeps playing and no message is
        // sent.
        if (selectedSongIndex < 0 || selectedSongIndex >= MusicSelectScreen.SONGS.size()) return;

        // Stopping first keeps the previous song from running alongside the new one. If a song was
        // flagged as playing, this also posts the stopped message before the new one is announced.
        stopMusic(mc);

        String[] song = MusicSelectScreen.SONGS.get(selectedSongIndex);
        String soundId = song[0];
        String songName = song[1];

        ResourceLocation loc = new ResourceLocation(soundId);
        SoundEvent soundEvent = SoundEvent.m_262824_(loc);
        currentSound = SimpleSoundInstance.m_119745_(soundEvent);

        mc.m_91106_().m_120367_(currentSound);
        isPlaying = true;

        mc.f_91074_.m_213846_(Component.m_237113_(
            "§6♪ §eĐang phát: §f" + songName + " §7[Phím §e3§7 để dừng]"));
    }

    public static void stopMusic(Minecraft mc) {
        if (currentSound != null) {
            mc.m_91106_().m_120399_(currentSound);
            currentSound = null;
        }
        // The stopped message is sent only while a song is flagged as playing. Calling this from
        // playSelected when nothing is playing therefore stays silent.
        if (isPlaying && mc.f_91074_ != null) {
            mc.f_91074_.m_213846_(Component.m_237113_("§7[Nhạc] §cĐã dừng phát nhạc."));
        }
        isPlaying = false;
    }
}
