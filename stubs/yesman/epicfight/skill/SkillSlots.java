// Stand-in for Epic Fight's SkillSlots (plain: one slot per category, named after it in lower case).
package yesman.epicfight.skill;

import java.util.Locale;

public enum SkillSlots {
    IDENTITY(SkillCategories.IDENTITY),
    PASSIVE(SkillCategories.PASSIVE),
    DODGE(SkillCategories.DODGE);

    private final SkillCategories category;

    SkillSlots(SkillCategories category) { this.category = category; }

    /** Stub-only: the slot a category's skill goes into. */
    public static SkillSlots of(SkillCategories category) {
        for (SkillSlots slot : values()) if (slot.category == category) return slot;
        throw new IllegalArgumentException("No slot for category " + category);
    }

    /** Stub-only: a slot by its lower-case name ("identity", "passive", "dodge"), or null. */
    public static SkillSlots byName(String name) {
        for (SkillSlots slot : values()) if (slot.name().toLowerCase(Locale.ROOT).equals(name)) return slot;
        return null;
    }
}
