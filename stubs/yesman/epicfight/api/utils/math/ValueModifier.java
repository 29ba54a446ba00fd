// Stand-in for Epic Fight's ValueModifier (plain: adders summed, multipliers multiplied).
package yesman.epicfight.api.utils.math;

public class ValueModifier {
    private float adder;
    private float multiplier;

    private ValueModifier(float adder, float multiplier) {
        this.adder = adder;
        this.multiplier = multiplier;
    }

    public static ValueModifier adder(float value) { return new ValueModifier(value, 1.0F); }

    public static ValueModifier multiplier(float value) { return new ValueModifier(0.0F, value); }

    /** Stub-only: an empty modifier (adds 0, multiplies by 1). */
    public static ValueModifier empty() { return new ValueModifier(0.0F, 1.0F); }

    /** Stub-only: folds another modifier into this one. */
    public void combine(ValueModifier other) {
        this.adder += other.adder;
        this.multiplier *= other.multiplier;
    }

    /** Stub-only: adders first, then multipliers. */
    public float apply(float base) { return (base + adder) * multiplier; }

    @Override
    public String toString() { return "ValueModifier[add=" + adder + ", mul=" + multiplier + "]"; }
}
