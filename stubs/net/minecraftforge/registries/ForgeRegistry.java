// Stand-in for Forge's ForgeRegistry (the plain map behind an IForgeRegistry).
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    /**
     * Ids map to values only, and no numeric ids are assigned, unlike Forge's registry.
     */
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(ResourceLocation name) { this.name = name; }

    @Override
    public synchronized V getValue(ResourceLocation key) { return byId.get(key); }

    @Override
    public synchronized ResourceLocation getKey(V value) { return byValue.get(value); }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) { return byId.containsKey(key); }

    @Override
    public synchronized Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (value == null) throw new IllegalArgumentException("Null value for " + key + " in registry " + name);
        if (byId.containsKey(key)) throw new IllegalStateException("Duplicate id " + key + " in registry " + name);
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Value already registered as " + byValue.get(value) + " in registry " + name);
        }
        byId.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public String toString() { return "Registry[" + name + "]"; }
}
