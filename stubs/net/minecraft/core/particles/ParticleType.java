// Stand-in for Minecraft's ParticleType (plain: an id and the limiter flag).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    String id = "minecraft:unnamed";

    protected ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }

    @Override
    public String toString() { return id; }
}
