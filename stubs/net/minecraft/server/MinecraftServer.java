// Stand-in for Minecraft's MinecraftServer (plain: one overworld, a player list, advancements, tick count and TickTasks, saving).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private static final Logger LOGGER = LogManager.getLogger();

    private final Path worldDir;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final List<TickTask> pending = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(this, Level.f_46428_, worldDir);
        this.playerList = new PlayerList(this);
    }

    /** Stub-only: the world folder. */
    public Path getWorldDir() { return worldDir; }

    public ServerLevel m_129783_() { return overworld; }

    public int m_129921_() { return tickCount; }

    public void m_6937_(TickTask task) { pending.add(task); }

    public PlayerList m_6846_() { return playerList; }

    public ServerAdvancementManager m_129889_() { return advancements; }

    /** Stub-only: one server tick (count+1, due TickTasks, then the level's entities; players post their tick events). */
    public void tickServer() {
        tickCount++;
        List<TickTask> due = new ArrayList<>();
        for (TickTask t : pending) if (t.m_18855_() <= tickCount) due.add(t);
        pending.removeAll(due);
        for (TickTask t : due) {
            try {
                t.run();
            } catch (RuntimeException e) {
                LOGGER.error("Error executing task on Server", e);
            }
        }
        overworld.tick();
    }

    /** Stub-only: saves the saved data and every player. */
    public void saveAll() {
        overworld.m_8895_().save();
        playerList.saveAll();
    }
}
