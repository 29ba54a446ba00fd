// Stand-in for playerAnimator's PlayerAnimationFactory: factories that give each client player its animation layers.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationFactory {
    public static final FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    public static final class FactoryHolder {
        private record Entry(ResourceLocation id, int priority, Function<AbstractClientPlayer, IAnimation> factory) {}

        private final List<Entry> factories = new ArrayList<>();
        private final Map<AbstractClientPlayer, Map<ResourceLocation, IAnimation>> layers =
                Collections.synchronizedMap(new WeakHashMap<>());

        private FactoryHolder() {}

        public synchronized void registerFactory(ResourceLocation id, int priority,
                                                 Function<AbstractClientPlayer, IAnimation> factory) {
            factories.removeIf(e -> e.id().equals(id));
            factories.add(new Entry(id, priority, factory));
        }

        /** Stub-only: runs every factory for a newly created client player (lowest priority first) and keeps the layers. */
        public synchronized void prepareAnimations(AbstractClientPlayer player) {
            List<Entry> sorted = new ArrayList<>(factories);
            sorted.sort(Comparator.comparingInt(Entry::priority));
            Map<ResourceLocation, IAnimation> map = new LinkedHashMap<>();
            for (Entry e : sorted) {
                IAnimation layer = e.factory().apply(player);
                if (layer != null) map.put(e.id(), layer);
            }
            layers.put(player, map);
        }

        /** Stub-only: the layer a factory made for this player under that id, or null. */
        public IAnimation getLayer(AbstractClientPlayer player, ResourceLocation id) {
            Map<ResourceLocation, IAnimation> map = layers.get(player);
            return map == null ? null : map.get(id);
        }
    }
}
