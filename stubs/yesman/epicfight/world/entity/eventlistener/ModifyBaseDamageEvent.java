// Stand-in for Epic Fight's ModifyBaseDamageEvent (plain: the attacker's base damage and the modifiers attached).
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class ModifyBaseDamageEvent {
    private final PlayerPatch<?> playerPatch;
    private final float baseDamage;
    private final ValueModifier modifier = ValueModifier.empty();

    public ModifyBaseDamageEvent(PlayerPatch<?> playerPatch, float baseDamage) {
        this.playerPatch = playerPatch;
        this.baseDamage = baseDamage;
    }

    public void attachValueModifier(ValueModifier valueModifier) { modifier.combine(valueModifier); }

    /** Stub-only: the base damage with every attached modifier applied. */
    public float getResult() { return modifier.apply(baseDamage); }
}
