// Stand-in for Forge's SimpleChannel (packets really encoded and decoded between server and in-process client).
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SimpleChannel {
    private static final Logger LOGGER = LogManager.getLogger("SimpleChannel");

    private final ResourceLocation name;
    private final Map<Integer, MessageType<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageType<?>> byClass = new HashMap<>();

    /** Stub-only: packets delivered to a handler so far. */
    public int sent;

    private record MessageType<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                  Function<FriendlyByteBuf, M> decoder,
                                  BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                  Optional<NetworkDirection> direction) {
    }

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                    Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        MessageType<?> old = byIndex.get(index);
        // The same index for the same class again (the mod loaded again in this process) replaces it.
        boolean again = old != null && old.type() == messageType;
        if (old != null && !again) throw new IllegalArgumentException("Message index " + index + " already used on " + name);
        if (!again && byClass.containsKey(messageType)) throw new IllegalArgumentException(messageType + " already registered on " + name);
        MessageType<M> t = new MessageType<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(index, t);
        byClass.put(messageType, t);
    }

    /**
     * Forge writes the packet to each target's network connection and runs handlers on a network
     * thread; this stub decodes a copy for the local client and calls the handler at once on the
     * calling thread.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ByteBuf bytes = encode(message, NetworkDirection.PLAY_TO_CLIENT);
        Minecraft mc = Minecraft.m_91087_();
        for (ServerPlayer p : target.players()) {
            // Only the player whose client runs in this process can receive anything.
            if (mc == null || mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(p.m_20148_())) continue;
            deliver(bytes.copy(), NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Forge sends through the client's connection; this stub drops the message silently when
        // there is no local client player, no running server or no matching server player.
        if (mc == null || mc.f_91074_ == null || server == null) return;
        ServerPlayer sender = server.m_6846_().m_11259_(mc.f_91074_.m_20148_());
        if (sender == null) return;
        ByteBuf bytes = encode(message, NetworkDirection.PLAY_TO_SERVER);
        deliver(bytes, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> ByteBuf encode(M message, NetworkDirection dir) {
        MessageType<M> t = (MessageType<M>) byClass.get(message.getClass());
        if (t == null) throw new IllegalArgumentException("Message " + message.getClass() + " is not registered on " + name);
        if (t.direction().isPresent() && t.direction().get() != dir) {
            throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " is for " + t.direction().get()
                    + ", sent as " + dir);
        }
        ByteBuf raw = Unpooled.buffer();
        raw.writeByte(t.index());
        t.encoder().accept(message, new FriendlyByteBuf(raw));
        return raw;
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(ByteBuf raw, NetworkDirection dir, ServerPlayer sender) {
        int index = raw.readUnsignedByte();
        MessageType<M> t = (MessageType<M>) byIndex.get(index);
        if (t == null) {
            LOGGER.error("Unknown message index {} on {}", index, name);
            return;
        }
        M msg = t.decoder().apply(new FriendlyByteBuf(raw));
        if (raw.isReadable()) {
            LOGGER.warn("{} bytes left unread after decoding {} on {}", raw.readableBytes(), t.type().getSimpleName(), name);
        }
        NetworkEvent.Context ctx = new NetworkEvent.Context(dir, sender);
        t.handler().accept(msg, () -> ctx);
        sent++;
    }
}
