// Stand-in for Forge's IForgeRegistry (ids to values, in registration order).
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation key);

    Set<ResourceLocation> getKeys();

    /** Stub-only: adds a value under its id (a duplicate id is refused). */
    void register(ResourceLocation key, V value);
}
