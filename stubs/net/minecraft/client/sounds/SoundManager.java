// Stand-in for Minecraft's SoundManager: records what is playing and what was played (nothing is heard).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** Stub-only: sounds started and not stopped yet. */
    public final List<SoundInstance> playing = new ArrayList<>();
    /** Stub-only: every sound started, in order. */
    public final List<SoundInstance> played = new ArrayList<>();

    /** play */
    public void m_120367_(SoundInstance sound) {
        played.add(sound);
        if (!playing.contains(sound)) playing.add(sound);
    }

    /** stop */
    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    /** isActive: started and not stopped (a sound here never ends by itself) */
    public boolean m_120403_(SoundInstance sound) { return playing.contains(sound); }
}
