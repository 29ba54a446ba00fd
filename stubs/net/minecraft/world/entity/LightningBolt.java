// Stand-in for Minecraft's LightningBolt (plain: an entity with a visual-only flag; it does nothing else).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }

    /** A bolt lasts two ticks, then leaves the level. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ >= 2) m_146870_();
    }

    /** Stub-only getter. */
    public boolean isVisualOnly() { return visualOnly; }
}
