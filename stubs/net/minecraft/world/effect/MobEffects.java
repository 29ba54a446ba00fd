// Stand-in for Minecraft's MobEffects (plain: the effects the mod uses, vanilla ids and categories).
package net.minecraft.world.effect;

/**
 * Provides a fixed subset of effects, each built from the numeric id, name, category and color
 * given here. Minecraft registers many more, such as haste and jump boost, and none of those exist
 * in this stub.
 */
public final class MobEffects {
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = make(1, "speed", MobEffectCategory.BENEFICIAL, 0x33EBFF);
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = make(2, "slowness", MobEffectCategory.HARMFUL, 0x8BAFE0);
    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = make(5, "strength", MobEffectCategory.BENEFICIAL, 0xFFC700);
    /** CONFUSION */
    public static final MobEffect f_19604_ = make(9, "nausea", MobEffectCategory.HARMFUL, 0x551D4A);
    /** REGENERATION */
    public static final MobEffect f_19605_ = make(10, "regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = make(11, "resistance", MobEffectCategory.BENEFICIAL, 0x9146F0);
    /** FIRE_RESISTANCE */
    public static final MobEffect f_19607_ = make(12, "fire_resistance", MobEffectCategory.BENEFICIAL, 0xFF9900);
    /** WATER_BREATHING */
    public static final MobEffect f_19608_ = make(13, "water_breathing", MobEffectCategory.BENEFICIAL, 0x98DAC0);
    /** BLINDNESS */
    public static final MobEffect f_19610_ = make(15, "blindness", MobEffectCategory.HARMFUL, 0x1F1F23);
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = make(16, "night_vision", MobEffectCategory.BENEFICIAL, 0xC2FF66);
    /** HUNGER */
    public static final MobEffect f_19612_ = make(17, "hunger", MobEffectCategory.HARMFUL, 0x587653);
    /** WEAKNESS */
    public static final MobEffect f_19613_ = make(18, "weakness", MobEffectCategory.HARMFUL, 0x484D48);
    /** POISON */
    public static final MobEffect f_19614_ = make(19, "poison", MobEffectCategory.HARMFUL, 0x87A363);
    /** WITHER */
    public static final MobEffect f_19615_ = make(20, "wither", MobEffectCategory.HARMFUL, 0x736156);
    /** ABSORPTION */
    public static final MobEffect f_19617_ = make(22, "absorption", MobEffectCategory.BENEFICIAL, 0x2552A5);
    /** SATURATION */
    public static final MobEffect f_19618_ = make(23, "saturation", MobEffectCategory.BENEFICIAL, 0xF82423);
    /** LEVITATION */
    public static final MobEffect f_19620_ = make(25, "levitation", MobEffectCategory.HARMFUL, 0xCEFFFF);
    /** SLOW_FALLING */
    public static final MobEffect f_19591_ = make(28, "slow_falling", MobEffectCategory.BENEFICIAL, 0xF3CFB9);
    /** BAD_OMEN */
    public static final MobEffect f_19594_ = make(31, "bad_omen", MobEffectCategory.NEUTRAL, 0x0B6138);
    /** DARKNESS */
    public static final MobEffect f_216964_ = make(33, "darkness", MobEffectCategory.HARMFUL, 0x292721);

    private static MobEffect make(int id, String name, MobEffectCategory category, int color) {
        return new MobEffect(category, color).register(id, name);
    }
}
