// Stand-in for AutoConfig's ConfigHolder (the loaded config of one class, saved/loaded through its serializer).
package me.shedaniel.autoconfig;

public interface ConfigHolder<T extends ConfigData> {
    Class<T> getConfigClass();

    T getConfig();

    void setConfig(T config);

    void save();

    boolean load();

    void resetToDefault();
}
