// Stand-in for Forge's ForgeEventFactory (only capability gathering for entities).
package net.minecraftforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;

public class ForgeEventFactory {
    /** Posts AttachCapabilitiesEvent for the entity and keeps every attached provider on it. */
    public static void gatherCapabilities(Entity entity) {
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, entity);
        MinecraftForge.EVENT_BUS.post(event);
        entity.capabilityProviders.putAll(event.getCapabilities());
    }
}
