/*
 * Sends a player's two Haki toggles and the remaining Hắc Thiểm cooldown from server to client,
 * where handleClient stores them in static fields of HakiClientState. The server-side constructor
 * reads all three from HakiManager by the player's id, and encode and decode keep the order
 * boolean, boolean, long.
 */
package com.jalrolix.anhhungxadieu.network;

import com.jalrolix.anhhungxadieu.haki.HakiClientState;
import com.jalrolix.anhhungxadieu.haki.HakiManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: đồng bộ trạng thái Haki và thời gian hồi Hắc Thiểm còn lại.
 */
public class SyncHakiPacket {

    final boolean vuTrangOn;
    final boolean quanSatOn;
    /** Thời gian hồi chiêu còn lại (ms). */
    final long    hacThiemCdRemaining; 

    public SyncHakiPacket(ServerPlayer player) {
        this.vuTrangOn            = HakiManager.isVuTrangActive(player.m_20148_());
        this.quanSatOn            = HakiManager.isQuanSatActive(player.m_20148_());
        // Truyền thời gian cooldown còn lại
        this.hacThiemCdRemaining   = HakiManager.hacThiemCooldownRemaining(player.m_20148_());
    }

    private SyncHakiPacket(boolean vu, boolean quan, long remaining) {
        this.vuTrangOn          = vu;
        this.quanSatOn          = quan;
        this.hacThiemCdRemaining = remaining;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(vuTrangOn);
        buf.writeBoolean(quanSatOn);
        buf.writeLong(hacThiemCdRemaining);
    }

    public static SyncHakiPacket decode(FriendlyByteBuf buf) {
        return new SyncHakiPacket(buf.readBoolean(), buf.readBoolean(), buf.readLong());
    }

    public static void handle(SyncHakiPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> handleClient(pkt));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(SyncHakiPacket pkt) {
        HakiClientState.vuTrangOn = pkt.vuTrangOn;
        HakiClientState.quanSatOn = pkt.quanSatOn;
        // The cooldown travels as a duration, not an end time, and becomes an absolute end on the
        // client clock: 3000 ms remaining received at client time T gives an end of T + 3000,
        // whatever the server clock reads.
        HakiClientState.hacThiemCdEnd =
            System.currentTimeMillis() + pkt.hacThiemCdRemaining;
    }
}
