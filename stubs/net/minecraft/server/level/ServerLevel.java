// Stand-in for Minecraft's ServerLevel (plain: the server's level; particles are counted, saved data kept in its storage).
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    /** Stub-only: number of m_8767_ calls and the sum of their particle counts. */
    public int particleCalls;
    public long particlesSent;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path worldDir) {
        super(false, dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data").toFile());
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        particleCalls++;
        particlesSent += count;
        return count;
    }

    /** Stub-only: one game tick of this level (game time, then every entity). */
    public void tick() {
        gameTime++;
        for (Entity e : getAllEntities()) if (!e.m_213877_()) e.m_8119_();
    }
}
