// Stand-in for Minecraft's MinecraftServer (plain: one overworld, a player list, advancements, tick count and the server tick events, saving).
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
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

    public PlayerList m_6846_() { return playerList; }

    public ServerAdvancementManager m_129889_() { return advancements; }

    /** Stub-only: one server tick (the tick event's start, count+1, the level's entities, where players post their tick events, then its end). */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Stub-only: saves the saved data and every player. */
    public void saveAll() {
        overworld.m_8895_().save();
        playerList.saveAll();
    }
}
