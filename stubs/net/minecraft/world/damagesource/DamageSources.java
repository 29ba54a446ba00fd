// Stand-in for Minecraft's DamageSources (plain: the factory methods the mod and host use).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic", null, null, false);
    private final DamageSource onFire = new DamageSource("onFire", null, null, true);

    /** playerAttack */
    public DamageSource m_269075_(Player player) { return new DamageSource("player", player, player, false); }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob, false); }

    /** generic */
    public DamageSource m_269425_() { return generic; }

    /** onFire */
    public DamageSource m_269549_() { return onFire; }
}
