// Stand-in for Epic Fight's TakeDamageEvent (plain: damage a player is about to take, and the modifiers attached).
package yesman.epicfight.world.entity.eventlistener;

import net.minecraft.world.damagesource.DamageSource;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class TakeDamageEvent {
    private final PlayerPatch<?> playerPatch;
    private final DamageSource damageSource;
    private final float damage;
    private final ValueModifier modifier = ValueModifier.empty();

    public TakeDamageEvent(PlayerPatch<?> playerPatch, DamageSource damageSource, float damage) {
        this.playerPatch = playerPatch;
        this.damageSource = damageSource;
        this.damage = damage;
    }

    public DamageSource getDamageSource() { return damageSource; }

    public float getDamage() { return damage; }

    public void attachValueModifier(ValueModifier valueModifier) { modifier.combine(valueModifier); }

    /** Stub-only: the damage with every attached modifier applied. */
    public float getResult() { return modifier.apply(damage); }

    public static class Hurt extends TakeDamageEvent {
        public Hurt(PlayerPatch<?> playerPatch, DamageSource damageSource, float damage) {
            super(playerPatch, damageSource, damage);
        }
    }
}
