// Stand-in for Minecraft's SoundSource.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS("player");

    private final String name;

    SoundSource(String name) { this.name = name; }
}
