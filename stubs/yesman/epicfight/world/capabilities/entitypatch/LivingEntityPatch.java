// Stand-in for Epic Fight's LivingEntityPatch (plain: an entity patch of a living entity).
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    protected LivingEntityPatch(T original) { super(original); }
}
