/*
 * Server-to-client snapshot of four cultivation counters for the HUD. The public constructor
 * copies them out of a CultivationData. encode writes them in a fixed order, and decode reads them
 * back in the same order through the private constructor. On the client the values are packed into
 * a temporary tag under four keys and passed to the capability's load. If there is no local
 * player, or the player has no capability, the update is dropped.
 */
package com.jalrolix.anhhungxadieu.network;

import com.jalrolix.anhhungxadieu.cultivation.CultivationCapability;
import com.jalrolix.anhhungxadieu.cultivation.CultivationData;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: sync cultivationExp, realmLevel, totalSessions, meditationTicks to the player's client.
 * The client HUD reads from this synced data.
 */
public class SyncCultivationPacket {

    /**
     * Plain snapshot values; they are copied when the packet is built and do not follow later
     * changes to the source data.
     */
    final int cultivationExp;
    final int realmLevel;
    final int totalSessions;
    final int meditationTicks;

    public SyncCultivationPacket(CultivationData data) {
        this.cultivationExp   = data.getCultivationExp();
        this.realmLevel       = data.getRealmLevel();
        this.totalSessions    = data.getTotalSessions();
        this.meditationTicks  = data.getMeditationTicks();
    }

    /**
     * Used only by decode, which already holds the raw values.
     */
    private SyncCultivationPacket(int exp, int realm, int sessions, int medTicks) {
        this.cultivationExp   = exp;
        this.realmLevel       = realm;
        this.totalSessions    = sessions;
        this.meditationTicks  = medTicks;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(cultivationExp);
        // realmLevel travels as one signed byte, so only values from -128 to 127 arrive unchanged;
        // the other three go as var-ints.
        buf.writeByte(realmLevel);

        buf.m_130130_(totalSessions);
        buf.m_130130_(meditationTicks);
    }

    /**
     * Reads in exactly the order encode writes: var-int, byte, var-int, var-int; any change to one
     * side must be made to the other.
     */
    public static SyncCultivationPacket decode(FriendlyByteBuf buf) {
        return new SyncCultivationPacket(
                buf.m_130242_(),
                buf.readByte(),
                buf.m_130242_(),
                buf.m_130242_()
        );
    }

    public static void handle(SyncCultivationPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> handleClient(pkt));
        // Marked handled at once, while the client update runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncCultivationPacket pkt) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // There is no local player before joining a world, so the packet is dropped then.
        if (player == null) return;

        // If the capability is absent, the packet is dropped without error.
        CultivationCapability.get(player).ifPresent(data -> {
            // Build a temp NBT and feed it into load()
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("cultivationExp",   pkt.cultivationExp);
            tag.m_128405_("realmLevel",       pkt.realmLevel);
            tag.m_128405_("totalSessions",    pkt.totalSessions);
            tag.m_128405_("meditationTicks",  pkt.meditationTicks);
            // load receives the tag holding just these four keys and values.
            data.load(tag);
        });
    }
}
