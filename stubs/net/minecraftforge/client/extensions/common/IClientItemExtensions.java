// Stand-in for Forge's IClientItemExtensions: the client-side extensions an item gives through Item.initializeClient.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() { };

    /** The extensions the item gave (the item is asked once), or DEFAULT. */
    static IClientItemExtensions of(Item item) {
        return item.getRenderPropertiesInternal() instanceof IClientItemExtensions e ? e : DEFAULT;
    }

    /** The item's custom renderer; stub: null stands for vanilla's, which is not stood in. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
}
