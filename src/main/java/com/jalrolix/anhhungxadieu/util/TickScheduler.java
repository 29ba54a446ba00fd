package com.jalrolix.anhhungxadieu.util;

import com.jalrolix.anhhungxadieu.AHXDMod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.TickTask;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Runs each TickTask at the end of the server tick it carries. The server's own queue runs a task
 * as soon as it has time to spare, whatever its tick, so delays go through here instead.
 */
@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TickScheduler {
    private static final Map<Object, TickTask> PENDING = new LinkedHashMap<>();

    private TickScheduler() {}

    public static void schedule(TickTask task) { PENDING.put(new Object(), task); }

    /**
     * Replaces the task still pending for this entity under the same id, so a recast ends only at
     * its own time.
     */
    public static void schedule(Entity owner, Object id, TickTask task) {
        List<Object> key = List.of(owner.m_20148_(), id);
        PENDING.remove(key);
        PENDING.put(key, task);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        int now = event.getServer().m_129921_();
        List<TickTask> due = new ArrayList<>();
        // Due tasks are taken out first: a task may schedule the next one while it runs.
        PENDING.values().removeIf(t -> t.m_18855_() <= now && due.add(t));
        for (TickTask t : due) {
            // As on the server's own queue, a failing task is logged and the others still run.
            try { t.run(); } catch (RuntimeException e) { AHXDMod.LOGGER.error("Error executing task on Server", e); }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) { PENDING.clear(); }
}
