// Stand-in for Minecraft's SimpleSoundInstance (plain: one SoundEvent with its location and category).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private final String source;

    protected SimpleSoundInstance(SoundEvent sound, String source) {
        this.sound = sound;
        this.source = source;
    }

    /** forMusic: the sound on the music channel. */
    public static SimpleSoundInstance m_119745_(SoundEvent sound) {
        return new SimpleSoundInstance(sound, "music");
    }

    @Override
    public ResourceLocation getLocation() { return sound.m_11660_(); }
}
