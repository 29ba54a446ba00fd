// Stand-in for Forge's Capability (one per data type, named after it).
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;
    private boolean registered;

    Capability(String name) { this.name = name; }

    void markRegistered() { registered = true; }

    @Override
    public String toString() { return "Capability[" + name + "]"; }
}
