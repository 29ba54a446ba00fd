// Stand-in for GeckoLib's network side: synced animatables and the trigger messages sent from the server.
package software.bernie.geckolib.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public final class GeckoLibNetwork {
    private static final Map<String, GeoAnimatable> SYNCED_ANIMATABLES = new ConcurrentHashMap<>();
    /** Stub-only: every animation trigger sent from the server, in order. */
    public static final List<Trigger> TRIGGERS = Collections.synchronizedList(new ArrayList<>());

    public record Trigger(String syncedId, UUID entity, long instanceId, String controller, String animation) {}

    /** A later animatable of the same class (a new load of the mod) replaces the earlier one. */
    public static void registerSyncedAnimatable(GeoAnimatable animatable) {
        SYNCED_ANIMATABLES.put(syncedId(animatable), animatable);
    }

    public static String syncedId(GeoAnimatable animatable) {
        return animatable.getClass().getName();
    }

    /** The server's trigger: recorded, then received by the (in-process) client for the synced animatable. */
    public static void sendTrigger(GeoAnimatable animatable, Entity related, long instanceId, String controller, String anim) {
        String id = syncedId(animatable);
        TRIGGERS.add(new Trigger(id, related.m_20148_(), instanceId, controller, anim));
        GeoAnimatable target = SYNCED_ANIMATABLES.get(id);
        if (target != null)
            target.getAnimatableInstanceCache().getManagerForId(instanceId).tryTriggerAnimation(controller, anim);
    }
}
