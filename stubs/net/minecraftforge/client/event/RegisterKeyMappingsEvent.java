// Stand-in for Forge's RegisterKeyMappingsEvent (posted on the mod bus during client loading).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping key) {
        if (mappings.contains(key)) throw new IllegalArgumentException("Key mapping registered twice: " + key);
        mappings.add(key);
    }

    /** Stub-only: the mappings registered, in order. */
    public List<KeyMapping> getMappings() { return Collections.unmodifiableList(mappings); }
}
