// Stand-in for Forge's ForgeMod (only the entity reach attribute).
package net.minecraftforge.common;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    private static final ResourceKey<Registry<Attribute>> ATTRIBUTES_KEY =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "attribute"));

    public static final RegistryObject<Attribute> ENTITY_REACH;

    static {
        IForgeRegistry<Attribute> attributes = ForgeRegistries.get(ATTRIBUTES_KEY);
        ResourceLocation id = new ResourceLocation("forge", "entity_reach");
        // Registered on class load when absent; Forge registers this attribute through its
        // deferred register instead.
        if (!attributes.containsKey(id)) {
            attributes.register(id, new RangedAttribute("forge.entity_reach", 3.0D, 0.0D, 1024.0D));
        }
        ENTITY_REACH = RegistryObject.create(id, attributes);
    }
}
