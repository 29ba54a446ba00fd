// Stand-in for Minecraft's SoundEvents (plain: the fields the mod uses; ids named after the field).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Each id here is made from the field name, so it differs from Minecraft's sound ids, and none
     * of these events is put in a sound registry as Minecraft's are.
     */
    public static final SoundEvent f_11668_ = make("sound_f_11668_");
    public static final SoundEvent f_11685_ = make("sound_f_11685_");
    public static final SoundEvent f_11686_ = make("sound_f_11686_");
    public static final SoundEvent f_11687_ = make("sound_f_11687_");
    public static final SoundEvent f_11789_ = make("sound_f_11789_");
    public static final SoundEvent f_11871_ = make("sound_f_11871_");
    public static final SoundEvent f_11874_ = make("sound_f_11874_");
    public static final SoundEvent f_11887_ = make("sound_f_11887_");
    public static final SoundEvent f_11891_ = make("sound_f_11891_");
    public static final SoundEvent f_11893_ = make("sound_f_11893_");
    public static final SoundEvent f_11894_ = make("sound_f_11894_");
    public static final SoundEvent f_11913_ = make("sound_f_11913_");
    public static final SoundEvent f_11939_ = make("sound_f_11939_");
    public static final SoundEvent f_11983_ = make("sound_f_11983_");
    public static final SoundEvent f_11986_ = make("sound_f_11986_");
    public static final SoundEvent f_12089_ = make("sound_f_12089_");
    public static final SoundEvent f_12090_ = make("sound_f_12090_");
    public static final SoundEvent f_12275_ = make("sound_f_12275_");
    public static final SoundEvent f_12277_ = make("sound_f_12277_");
    public static final SoundEvent f_12313_ = make("sound_f_12313_");
    public static final SoundEvent f_12316_ = make("sound_f_12316_");
    public static final SoundEvent f_12317_ = make("sound_f_12317_");
    public static final SoundEvent f_12320_ = make("sound_f_12320_");
    public static final SoundEvent f_12442_ = make("sound_f_12442_");
    public static final SoundEvent f_12496_ = make("sound_f_12496_");
    public static final SoundEvent f_12513_ = make("sound_f_12513_");
    public static final SoundEvent f_12563_ = make("sound_f_12563_");
    public static final SoundEvent f_144243_ = make("sound_f_144243_");

    private static SoundEvent make(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }
}
