// Stand-in for Minecraft's Registry (a plain marker type; the registries themselves are Forge's stand-ins).
package net.minecraft.core;

public interface Registry<T> {
}
