// Part of the GeckoLib stand-in: the instance ids given to item stacks (kept beside the stacks, not in their NBT).
package software.bernie.geckolib.animatable;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

final class StackIds {
    private static final Map<ItemStack, Long> IDS = new IdentityHashMap<>();
    private static long next = 1;

    static synchronized long getOrAssign(ItemStack stack) {
        return IDS.computeIfAbsent(stack, s -> next++);
    }
}
