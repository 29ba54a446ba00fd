package com.jalrolix.anhhungxadieu.network;

import com.jalrolix.anhhungxadieu.client.AHXDAnimations;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client request to play or stop a named animation for a given player.
 */
public class PlayAnimationPacket {

    public final UUID playerUuid;
    public final String animId;

    public PlayAnimationPacket(UUID playerUuid, String animId) {
        this.playerUuid = playerUuid;
        this.animId     = animId;
    }

    public static void encode(PlayAnimationPacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.playerUuid);
        // Strings longer than 64 are refused here; decode reads with the same 64 limit, so both
        // limits must stay equal.
        buf.m_130072_(pkt.animId, 64);
    }

    public static PlayAnimationPacket decode(FriendlyByteBuf buf) {
        UUID uuid = buf.m_130259_();
        String anim = buf.m_130136_(64);
        return new PlayAnimationPacket(uuid, anim);
    }

    public static void handle(PlayAnimationPacket pkt,
                               Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> handleClient(pkt));
        ctx.get().setPacketHandled(true);
    }

    /**
     * Client-only; reached only through the queued work, so the server never loads client classes.
     */
    @OnlyIn(Dist.CLIENT)
    private static void handleClient(PlayAnimationPacket pkt) {
        Minecraft mc = Minecraft.m_91087_();
        // Ignored when no local player exists yet, e.g. while joining a world.
        if (mc.f_91074_ == null) return;

        boolean isSelf = mc.f_91074_.m_20148_().equals(pkt.playerUuid);

        // "__stop__" is a reserved id: the local player's goes to stop, another player's to
        // playForOther, which stops that player's layer.
        if ("__stop__".equals(pkt.animId) && isSelf) {
            AHXDAnimations.stop(pkt.animId);
        } else if (isSelf) {
            AHXDAnimations.play(pkt.animId);
        } else {
            AHXDAnimations.playForOther(pkt.playerUuid, pkt.animId);
        }
    }
}
