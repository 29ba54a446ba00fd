// Stand-in for Epic Fight's PlayerEventListener (plain: listeners per event type, keyed by UUID).
package yesman.epicfight.world.entity.eventlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class PlayerEventListener {
    public static final class EventType<T> {
        public static final EventType<ModifyBaseDamageEvent> MODIFY_DAMAGE_EVENT = new EventType<>("MODIFY_DAMAGE_EVENT");
        public static final EventType<DealtDamageEvent> DEAL_DAMAGE_EVENT_HURT = new EventType<>("DEAL_DAMAGE_EVENT_HURT");
        public static final EventType<TakeDamageEvent.Hurt> TAKE_DAMAGE_EVENT_HURT = new EventType<>("TAKE_DAMAGE_EVENT_HURT");

        private final String name;

        private EventType(String name) { this.name = name; }

        @Override
        public String toString() { return name; }
    }

    private final PlayerPatch<?> playerPatch;
    private final Map<EventType<?>, Map<UUID, Consumer<?>>> listeners = new HashMap<>();

    public PlayerEventListener(PlayerPatch<?> playerPatch) { this.playerPatch = playerPatch; }

    public <T> void addEventListener(EventType<T> type, UUID uuid, Consumer<? super T> listener) {
        listeners.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(uuid, listener);
    }

    public void removeListener(EventType<?> type, UUID uuid) {
        Map<UUID, Consumer<?>> map = listeners.get(type);
        if (map != null) map.remove(uuid);
    }

    /** Calls every listener of the type, in the order added; listeners may add or remove others meanwhile. */
    @SuppressWarnings("unchecked")
    public <T> void triggerEvents(EventType<T> type, T event) {
        // Unlike Epic Fight, which runs listeners by priority and reports whether one cancelled
        // the event, this stub runs them in insertion order and returns nothing.
        Map<UUID, Consumer<?>> map = listeners.get(type);
        if (map == null) return;
        List<Consumer<?>> snapshot = new ArrayList<>(map.values());
        for (Consumer<?> c : snapshot) ((Consumer<T>) c).accept(event);
    }
}
