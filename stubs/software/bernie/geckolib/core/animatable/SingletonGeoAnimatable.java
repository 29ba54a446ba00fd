// Stand-in for GeckoLib's SingletonGeoAnimatable: one animatable object (an Item) with one animation state per instance id.
package software.bernie.geckolib.core.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.network.GeckoLibNetwork;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    /**
     * Server side: the trigger is recorded (GeckoLibNetwork.TRIGGERS, standing in for the sync packet) and delivered
     * to the animatable's manager for that id; client side: triggered on the manager directly.
     */
    default void triggerAnim(Entity relatedEntity, long instanceId, String controllerName, String animName) {
        if (relatedEntity != null && !relatedEntity.m_9236_().f_46443_) {
            GeckoLibNetwork.sendTrigger(this, relatedEntity, instanceId, controllerName, animName);
        } else {
            getAnimatableInstanceCache().getManagerForId(instanceId).tryTriggerAnimation(controllerName, animName);
        }
    }
}
