// Stand-in for Minecraft's CommandSourceStack (plain: entity, server, level, name and permission level of a command source).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;
    private final Level level;
    private final String textName;
    private final int permissionLevel;

    /** Stub-only: failure messages sent to a source that has no entity to show them. */
    public final List<String> messages = new ArrayList<>();

    public CommandSourceStack(Entity entity, MinecraftServer server, Level level, String textName, int permissionLevel) {
        this.entity = entity;
        this.server = server;
        this.level = level;
        this.textName = textName;
        this.permissionLevel = permissionLevel;
    }

    /** getEntity */
    public Entity m_81373_() { return entity; }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** sendFailure: shown to the source's entity (as a system message). */
    public void m_81352_(Component message) {
        if (entity != null) entity.m_213846_(message);
        else messages.add(message.getString());
    }
}
