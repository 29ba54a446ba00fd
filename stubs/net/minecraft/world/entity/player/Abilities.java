// Stand-in for Minecraft's Abilities (plain: the flags and flying speed the mod reads and writes).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_;   // flying
    public boolean f_35936_;   // mayfly
    public boolean f_35937_;   // instabuild
    private float flyingSpeed = 0.05F;

    public float m_35942_() { return flyingSpeed; }
    public void m_35943_(float speed) { flyingSpeed = speed; }
}
