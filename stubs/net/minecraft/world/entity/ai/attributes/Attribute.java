// Stand-in for Minecraft's Attribute (plain: a default value and a clamp; known by description id).
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Attribute {
    private static final Map<String, Attribute> BY_ID = new ConcurrentHashMap<>();
    private final String descriptionId;
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        BY_ID.putIfAbsent(descriptionId, this);
    }

    /** The attribute made with that description id, or null (stub-only; used when loading saved attributes). */
    public static Attribute byDescriptionId(String id) { return BY_ID.get(id); }

    /** getDefaultValue */
    public double m_22082_() { return defaultValue; }

    /** getDescriptionId */
    public String m_22087_() { return descriptionId; }

    /** sanitizeValue */
    public double m_6740_(double value) { return value; }

    @Override
    public String toString() { return descriptionId; }
}
