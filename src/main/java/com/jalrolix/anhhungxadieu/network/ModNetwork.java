package com.jalrolix.anhhungxadieu.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Central registry for all network packets.
 *
 * Usage:
 *   CHANNEL.registerMessage(id++, SyncXxxPacket.class,
 *       SyncXxxPacket::encode, SyncXxxPacket::decode, SyncXxxPacket::handle,
 *       Optional.of(NetworkDirection.PLAY_TO_CLIENT));   // or PLAY_TO_SERVER
 *
 * Sending:
 *   CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SyncXxxPacket(...));
 *   CHANNEL.sendToServer(new SyncXxxPacket(...));
 */
public class ModNetwork {

    /**
     * Both predicates require the exact same string on each side; bump it whenever packets are
     * added, removed or reordered.
     */
    private static final String PROTOCOL = "4";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("anhhungxadieu", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /** Registers all packets on the channel */
    public static void register() {
        // IDs are assigned by registration order. Client and server must register the same packets
        // in the same order or IDs will mismatch.
        int id = 0;

        // S→C: sync cultivation data to client (HUD)
        CHANNEL.registerMessage(id++,
                SyncCultivationPacket.class,
                SyncCultivationPacket::encode,
                SyncCultivationPacket::decode,
                SyncCultivationPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // S→C: sync faction data to client
        CHANNEL.registerMessage(id++,
                SyncFactionPacket.class,
                SyncFactionPacket::encode,
                SyncFactionPacket::decode,
                SyncFactionPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // C→S: haki activation (server decides)
        CHANNEL.registerMessage(id++,
                HakiActionPacket.class,
                HakiActionPacket::encode,
                HakiActionPacket::decode,
                HakiActionPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // S→C: haki state sync (HUD)
        CHANNEL.registerMessage(id++,
                SyncHakiPacket.class,
                SyncHakiPacket::encode,
                SyncHakiPacket::decode,
                SyncHakiPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // S→C: animation event
        CHANNEL.registerMessage(id++,
                PlayAnimationPacket.class,
                PlayAnimationPacket::encode,
                PlayAnimationPacket::decode,
                PlayAnimationPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /** Send a server-side packet to a single player */
    public static <T> void sendToPlayer(T packet, ServerPlayer player) {
        // The supplier is evaluated when the packet is sent.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /** Send from client to server */
    public static <T> void sendToServer(T packet) {
        CHANNEL.sendToServer(packet);
    }

    /** Send to all players nearby */
    public static <T> void sendToNearby(T packet, ServerPlayer sender, double radius) {
        // Targets players within radius of the sender in the sender's current dimension only.
        CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                sender.m_20185_(), sender.m_20186_(), sender.m_20189_(),
                radius, sender.m_9236_().m_46472_())), packet);
    }
}
