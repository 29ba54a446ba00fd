/*
 * Declares the mod's music-disc sound events in a Forge DeferredRegister, so each one is created
 * only when the register is attached to the mod event bus, and exposes each as a RegistryObject
 * handle.
 */
package com.jalrolix.anhhungxadieu.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    /**
     * The register's namespace and the literal namespace in reg are separate strings, so both must
     * stay "anhhungxadieu" for an entry's registry name to match its sound location.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "anhhungxadieu");

    /**
     * Each handle is empty until registration runs, and calling get() before then fails, so code
     * that uses these discs must resolve them through the handle later.
     */
    public static final RegistryObject<SoundEvent> DISC_TRAM_CAM = reg("music_disc.tram_cam_tinh_duc");
    public static final RegistryObject<SoundEvent> DISC_DO_TA = reg("music_disc.do_ta_khong_do_tay");
    public static final RegistryObject<SoundEvent> DISC_TUYEN_NGON = reg("music_disc.tuyen_ngon_doc_lap");
    public static final RegistryObject<SoundEvent> DISC_X_COOL = reg("music_disc.x_cool");
    public static final RegistryObject<SoundEvent> DISC_AN_DO = reg("music_disc.an_do_mixi");
    public static final RegistryObject<SoundEvent> DISC_MAT_TICH = reg("music_disc.mat_tich");
    public static final RegistryObject<SoundEvent> DISC_KE_THU = reg("music_disc.ke_thu");
    public static final RegistryObject<SoundEvent> DISC_DE_QUEN = reg("music_disc.de_quen");

    public static final RegistryObject<SoundEvent> DISC_AI_DUA_EM_VE = reg("music_disc.ai_dua_em_ve");
    public static final RegistryObject<SoundEvent> DISC_HIKARI = reg("music_disc.hikari");
    public static final RegistryObject<SoundEvent> DISC_YUESHI = reg("music_disc.yueshi");
    public static final RegistryObject<SoundEvent> DISC_TAM_LONG_CUU_LONG = reg("music_disc.tam_long_cuu_long");
    public static final RegistryObject<SoundEvent> DISC_BANHTIDAO = reg("music_disc.banhtidao");
    public static final RegistryObject<SoundEvent> DISC_CHUYEN_KENH = reg("music_disc.chuyen_kenh");

    /**
     * An id such as "music_disc.hikari" names both the registry entry and the sound's location,
     * giving anhhungxadieu:music_disc.hikari. The supplier runs only at registration, passing that
     * location and 64.0F.
     */
    private static RegistryObject<SoundEvent> reg(String id) {
        return SOUNDS.register(id, () ->
                SoundEvent.m_262856_(new ResourceLocation("anhhungxadieu", id), 64.0F));
    }
}
