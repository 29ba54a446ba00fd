// Stand-in for Minecraft's ParticleOptions (plain: what a particle is).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
