/*
 * Carries a player's faction state from server to client and rebuilds it there. The server builds
 * the packet from FactionData and encode writes it. On the client, decode reads the fields back,
 * handle queues handleClient on the game thread, and handleClient packs the values into a
 * CompoundTag that it passes to load on the local player's faction capability.
 */
package com.jalrolix.anhhungxadieu.network;

import com.jalrolix.anhhungxadieu.faction.Faction;
import com.jalrolix.anhhungxadieu.faction.FactionCapability;
import com.jalrolix.anhhungxadieu.faction.FactionData;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: gửi đầy đủ FactionData sang client.
 */
public class SyncFactionPacket {

    final String  factionId;
    final String  factionName;
    final boolean isCustom;
    final long    joinTimestamp;
    final int     rank;

    /**
     * Copies the five values out of FactionData on the sending side; decode uses the private
     * constructor instead, so both ends hold plain field values.
     */
    public SyncFactionPacket(FactionData data) {
        this.factionId     = data.getFactionId();
        this.factionName   = data.getFactionName();
        this.isCustom      = data.isCustomFaction();
        this.joinTimestamp = data.getJoinTimestamp();
        this.rank          = data.getFactionRank();
    }

    private SyncFactionPacket(String factionId, String factionName,
                              boolean isCustom, long joinTimestamp, int rank) {
        this.factionId     = factionId;
        this.factionName   = factionName;
        this.isCustom      = isCustom;
        this.joinTimestamp = joinTimestamp;
        this.rank          = rank;
    }

    // ── Encode / Decode ───────────────────────────────────────────────────────

    public void encode(FriendlyByteBuf buf) {
        // decode reads the fields back in exactly this order with the same caps, 64 for the id and
        // 128 for the name, so any change here must be mirrored there.
        buf.m_130072_(factionId,   64);
        buf.m_130072_(factionName, 128);
        buf.writeBoolean(isCustom);
        buf.writeLong(joinTimestamp);
        // Only the low 8 bits of rank are sent, and decode reads them back as a signed byte, so
        // ranks round-trip only within -128..127; 200, for example, arrives as -56.
        buf.writeByte(rank);
    }

    public static SyncFactionPacket decode(FriendlyByteBuf buf) {
        return new SyncFactionPacket(
            buf.m_130136_(64),
            buf.m_130136_(128),
            buf.readBoolean(),
            buf.readLong(),
            buf.readByte()
        );
    }

    // ── Handle ────────────────────────────────────────────────────────────────

    public static void handle(SyncFactionPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // handleClient runs later through enqueueWork, while the packet is marked handled right
        // away.
        ctx.get().enqueueWork(() -> handleClient(pkt));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncFactionPacket pkt) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // With no local player yet, the update is dropped, not retried.
        if (player == null) return;

        FactionCapability.get(player).ifPresent(cap -> {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("factionId",     pkt.factionId);
            tag.m_128359_("factionName",   pkt.resolveName());
            tag.m_128379_("isCustom",      pkt.isCustom);
            tag.m_128356_("joinTimestamp", pkt.joinTimestamp);
            tag.m_128405_("factionRank",   pkt.rank);
            cap.load(tag);
        });
    }

    /** Tra cứu viName từ Faction nếu factionName rỗng. */
    String resolveName() {
        // Example: an empty name with an id that Faction.byId knows gives that faction's viName;
        // with an unknown id, the raw id is returned instead.
        if (!factionName.isEmpty()) return factionName;
        Faction f = Faction.byId(factionId);
        return f != null ? f.viName : factionId;
    }
}
