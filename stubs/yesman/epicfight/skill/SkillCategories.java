// Stand-in for Epic Fight's SkillCategories (plain: the categories the mod uses; each has one slot).
package yesman.epicfight.skill;

public enum SkillCategories {
    IDENTITY,
    PASSIVE,
    DODGE
}
