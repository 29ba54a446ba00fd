// Stand-in for AutoConfig's ConfigManager (the ConfigHolder kept per registered class).
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Unlike the real ConfigManager, this stub has no setConfig, no resetToDefault, and no save or
 * load listeners.
 */
public final class ConfigManager<T extends ConfigData> implements ConfigHolder<T> {
    private static final Logger LOGGER = LogManager.getLogger("AutoConfig");

    private final Config definition;
    private final Class<T> configClass;
    private final ConfigSerializer<T> serializer;
    private T config;

    ConfigManager(Config definition, Class<T> configClass, ConfigSerializer<T> serializer) {
        this.definition = definition;
        this.configClass = configClass;
        this.serializer = serializer;
        if (load()) save();
    }

    @Override
    public T getConfig() { return config; }

    @Override
    public void save() {
        try {
            serializer.serialize(config);
        } catch (ConfigSerializer.SerializationException e) {
            LOGGER.error("Failed to save config '{}'", configClass, e);
        }
    }

    /** Reads the config back; returns true if it fell back to the defaults (and they should be written). */
    @Override
    public boolean load() {
        try {
            T read = serializer.deserialize();
            if (read == null) {
                config = serializer.createDefault();
                return true;
            }
            read.validatePostLoad();
            config = read;
            return false;
        } catch (ConfigSerializer.SerializationException | ConfigData.ValidationException e) {
            LOGGER.error("Failed to load config '{}', using default!", configClass, e);
            config = serializer.createDefault();
            return false;
        }
    }
}
