// Stand-in for Minecraft's Mob (plain: a living entity with a settable name and default mob attributes).
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private String name;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        defineAttribute(Attributes.f_22281_, 3.0);
        defineAttribute(Attributes.f_22279_, 0.23);
        defineAttribute(Attributes.f_22282_, 0.0);
        defineAttribute(Attributes.f_22284_, 2.0);
    }

    /** Stub-only: the mob's custom name. */
    public void setName(String name) { this.name = name; }

    @Override
    public Component m_7755_() { return name != null ? Component.m_237113_(name) : super.m_7755_(); }
}
