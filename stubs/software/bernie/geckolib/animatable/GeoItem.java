// Stand-in for GeckoLib's GeoItem (plain: only what the mod calls).
package software.bernie.geckolib.animatable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.network.GeckoLibNetwork;

public interface GeoItem extends SingletonGeoAnimatable {
    static void registerSyncedAnimatable(GeoAnimatable animatable) {
        GeckoLibNetwork.registerSyncedAnimatable(animatable);
    }

    /** The stack's animation instance id, given on first use. */
    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        return StackIds.getOrAssign(stack);
    }
}
