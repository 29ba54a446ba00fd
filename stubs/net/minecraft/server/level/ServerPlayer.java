// Stand-in for Minecraft's ServerPlayer (plain: server, advancements, chat log, permission level, command source).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** Stub-only: called with every chat line a server player is sent (the host prints them). */
    public static BiConsumer<ServerPlayer, String> chatSink = (p, s) -> { };

    public final MinecraftServer f_8924_;
    /** Stub-only: every chat line this player was sent, as text. */
    public final List<String> chatLog = new ArrayList<>();
    /** Stub-only: the permission level of this player's command source. */
    public int permissionLevel;
    private PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.f_8924_ = server;
    }

    @Override
    public MinecraftServer m_20194_() { return f_8924_; }

    public PlayerAdvancements m_8960_() {
        if (advancements == null) advancements = f_8924_.m_6846_().advancementsFor(this);
        return advancements;
    }

    @Override
    public void m_213846_(Component message) {
        String text = message.getString();
        chatLog.add(text);
        chatSink.accept(this, text);
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, f_8924_, m_9236_(), m_7755_().getString(), permissionLevel);
    }
}
