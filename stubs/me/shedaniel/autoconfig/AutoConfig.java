// Stand-in for AutoConfig's AutoConfig (registers config classes and hands out their holders).
package me.shedaniel.autoconfig;

import java.util.LinkedHashMap;
import java.util.Map;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public final class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new LinkedHashMap<>();

    /** Reads the class's file (writing the defaults first if it is missing) and keeps the result. */
    public static synchronized <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass,
                                                                             ConfigSerializer.Factory<T> serializerFactory) {
        Config definition = configClass.getAnnotation(Config.class);
        if (definition == null) throw new RuntimeException(configClass + " is not annotated with @Config");
        // A host started again in the same process registers again: the file is read anew.
        ConfigManager<T> manager = new ConfigManager<>(definition, configClass, serializerFactory.create(definition, configClass));
        HOLDERS.put(configClass, manager);
        return manager;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
        ConfigHolder<?> holder = HOLDERS.get(configClass);
        if (holder == null) throw new RuntimeException("Config '" + configClass + "' has not been registered");
        return (ConfigHolder<T>) holder;
    }
}
