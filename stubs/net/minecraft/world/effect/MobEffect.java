// Stand-in for Minecraft's MobEffect (plain: category, colour, description id, numeric id for saving).
package net.minecraft.world.effect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobEffect {
    private static final Map<Integer, MobEffect> BY_ID = new ConcurrentHashMap<>();
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;
    private int id = -1;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** Gives the effect its numeric id and description id (stub-only; MobEffects calls it). */
    MobEffect register(int id, String name) {
        this.id = id;
        this.descriptionId = "effect.minecraft." + name;
        BY_ID.put(id, this);
        return this;
    }

    /** getId */
    public static int m_19459_(MobEffect e) { return e.id; }

    /** byId */
    public static MobEffect m_19453_(int id) {
        if (MobEffects.f_19596_ == null) return null; // makes sure the vanilla effects exist
        return BY_ID.get(id);
    }

    /** isBeneficial */
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }

    /** getDescriptionId */
    public String m_19481_() { return descriptionId != null ? descriptionId : "effect.unregistered"; }

    @Override
    public String toString() { return m_19481_(); }
}
