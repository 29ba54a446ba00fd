// Stand-in for Minecraft's ParticleOptions (plain: what a particle is).
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();

    /** writeToString: the particle's id. */
    String m_5942_();
}
