// Stand-in for Forge's ServerLifecycleHooks (the running server).
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Stub-only: the host sets the server it started (null when stopped). */
    public static void setServer(MinecraftServer server) { currentServer = server; }
}
