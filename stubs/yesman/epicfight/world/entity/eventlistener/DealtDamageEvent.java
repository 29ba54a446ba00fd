// Stand-in for Epic Fight's dealt-damage event (plain: the attacker's hit on a target).
package yesman.epicfight.world.entity.eventlistener;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class DealtDamageEvent {
    private final PlayerPatch<?> playerPatch;
    private final LivingEntity target;
    private final DamageSource damageSource;
    private final float attackDamage;

    public DealtDamageEvent(PlayerPatch<?> playerPatch, LivingEntity target, DamageSource damageSource, float attackDamage) {
        this.playerPatch = playerPatch;
        this.target = target;
        this.damageSource = damageSource;
        this.attackDamage = attackDamage;
    }

    public LivingEntity getTarget() { return target; }

    public float getAttackDamage() { return attackDamage; }
}
