// Stand-in for AutoConfig's ConfigHolder (the loaded config of one class, saved/loaded through its serializer).
package me.shedaniel.autoconfig;

public interface ConfigHolder<T extends ConfigData> {
    T getConfig();

    void save();

    boolean load();
}
