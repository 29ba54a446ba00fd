// Stand-in for Minecraft's SoundInstance (plain: which sound is played).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    /** Stub-only name: the played sound's location. */
    ResourceLocation getLocation();
}
