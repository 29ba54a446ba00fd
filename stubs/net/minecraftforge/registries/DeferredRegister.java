// Stand-in for Forge's DeferredRegister (entries created and registered when RegisterEvent fires).
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;
    private IEventBus bus;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(ForgeRegistries.get(key), modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceLocation id = new ResourceLocation(modid, name);
        if (entries.putIfAbsent(id, sup) != null) throw new IllegalArgumentException("Duplicate registration " + name);
        return RegistryObject.create(id, registry);
    }

    /**
     * A second bus is accepted only after the entries are in their registry (the host loading the mod
     * again in the same process); its RegisterEvent then adds nothing.
     */
    public void register(IEventBus bus) {
        if (this.bus != null && !seenRegisterEvent) {
            throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        }
        this.bus = bus;
        bus.addListener(this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (seenRegisterEvent) return;
        seenRegisterEvent = true;
        // This stub's RegisterEvent names no registry, so the entries are added on any
        // RegisterEvent; Forge's DeferredRegister adds them only when the event's registry key
        // matches its own.
        for (Map.Entry<ResourceLocation, Supplier<? extends T>> e : entries.entrySet()) {
            registry.register(e.getKey(), e.getValue().get());
        }
    }
}
