// Stand-in for Forge's IEventBus (post events, add lambda listeners, register @SubscribeEvent holders).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Returns true if the event was canceled. */
    boolean post(Event event);

    <T extends Event> void addListener(Consumer<T> listener);

    /** A Class: its static @SubscribeEvent methods; any other object: its instance ones. */
    void register(Object target);

    /** Stub-only: drops every listener (the host reloads the mod in the same process). */
    void unregisterAll();
}
