// Stand-in for Epic Fight's SkillManager (plain: every built skill by its "namespace:path" id).
package yesman.epicfight.api.data.reloader;

import java.util.LinkedHashMap;
import java.util.Map;

import yesman.epicfight.skill.Skill;

public class SkillManager {
    private static final Map<String, Skill> SKILLS = new LinkedHashMap<>();

    public static Skill getSkill(String name) {
        if (name == null) return null;
        return SKILLS.get(name.contains(":") ? name : "epicfight:" + name);
    }

    /** Stub-only: registers a built skill under its registry name. */
    public static void register(Skill skill) {
        String id = String.valueOf(skill.getRegistryName());
        if (SKILLS.putIfAbsent(id, skill) != null) throw new IllegalStateException("Duplicate skill " + id);
    }

    /** Stub-only: forgets every skill (for a fresh load). */
    public static void clear() { SKILLS.clear(); }
}
