// Stand-in for Minecraft's ParticleTypes (plain: the fields the mod uses; ids named after the field).
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = make("particle_f_123744_");
    public static final SimpleParticleType f_123745_ = make("particle_f_123745_");
    public static final SimpleParticleType f_123746_ = make("particle_f_123746_");
    public static final SimpleParticleType f_123748_ = make("particle_f_123748_");
    public static final SimpleParticleType f_123749_ = make("particle_f_123749_");
    public static final SimpleParticleType f_123750_ = make("particle_f_123750_");
    public static final SimpleParticleType f_123756_ = make("particle_f_123756_");
    public static final SimpleParticleType f_123760_ = make("particle_f_123760_");
    public static final SimpleParticleType f_123762_ = make("particle_f_123762_");
    public static final SimpleParticleType f_123765_ = make("particle_f_123765_");
    public static final SimpleParticleType f_123766_ = make("particle_f_123766_");
    public static final SimpleParticleType f_123767_ = make("particle_f_123767_");
    public static final SimpleParticleType f_123769_ = make("particle_f_123769_");
    public static final SimpleParticleType f_123771_ = make("particle_f_123771_");
    public static final SimpleParticleType f_123777_ = make("particle_f_123777_");
    public static final SimpleParticleType f_123778_ = make("particle_f_123778_");
    public static final SimpleParticleType f_123783_ = make("particle_f_123783_");
    public static final SimpleParticleType f_123789_ = make("particle_f_123789_");
    public static final SimpleParticleType f_123795_ = make("particle_f_123795_");
    public static final SimpleParticleType f_123796_ = make("particle_f_123796_");
    public static final SimpleParticleType f_123797_ = make("particle_f_123797_");
    public static final SimpleParticleType f_123799_ = make("particle_f_123799_");
    public static final SimpleParticleType f_123804_ = make("particle_f_123804_");
    public static final SimpleParticleType f_123808_ = make("particle_f_123808_");
    public static final SimpleParticleType f_123809_ = make("particle_f_123809_");
    public static final SimpleParticleType f_123810_ = make("particle_f_123810_");
    public static final SimpleParticleType f_123813_ = make("particle_f_123813_");
    public static final SimpleParticleType f_123815_ = make("particle_f_123815_");
    public static final SimpleParticleType f_175827_ = make("particle_f_175827_");
    public static final SimpleParticleType f_175830_ = make("particle_f_175830_");
    public static final SimpleParticleType f_175833_ = make("particle_f_175833_");
    public static final SimpleParticleType f_175834_ = make("particle_f_175834_");
    public static final SimpleParticleType f_235898_ = make("particle_f_235898_");

    /**
     * Each type gets overrideLimiter false and is put in no registry, while Minecraft's
     * ParticleTypes registers every type under its real name and passes true for some of them.
     */
    private static SimpleParticleType make(String path) {
        SimpleParticleType t = new SimpleParticleType(false);
        t.id = "minecraft:" + path;
        return t;
    }
}
