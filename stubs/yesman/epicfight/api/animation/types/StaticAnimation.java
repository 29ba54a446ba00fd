// Stand-in for Epic Fight's StaticAnimation (plain: a named animation id).
package yesman.epicfight.api.animation.types;

public class StaticAnimation {
    private final String id;

    public StaticAnimation(String id) { this.id = id; }

    @Override
    public String toString() { return "StaticAnimation[" + id + "]"; }
}
