// Stand-in for Minecraft's DamageSource (plain: a message id, the causing and direct entities, a fire flag).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final boolean fire;

    public DamageSource(String msgId, Entity causingEntity, Entity directEntity, boolean fire) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
        this.fire = fire;
    }

    /** getEntity: the entity responsible (the attacker). */
    public Entity m_7639_() { return causingEntity; }

    /** getDirectEntity */
    public Entity m_7640_() { return directEntity; }

    /** Stub-only: fire damage (fire resistance blocks it). */
    public boolean isFire() { return fire; }

    @Override
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
