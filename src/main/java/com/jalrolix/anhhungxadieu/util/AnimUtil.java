/*
 * Builds a PlayAnimationPacket keyed by the player's m_20148_() and sends it to that player and to
 * others within 32.0. This way the player and nearby clients get the same animation id.
 */
package com.jalrolix.anhhungxadieu.util;

import com.jalrolix.anhhungxadieu.network.ModNetwork;
import com.jalrolix.anhhungxadieu.network.PlayAnimationPacket;

import net.minecraft.server.level.ServerPlayer;

/** Plays animations server-side via a packet sent to the player and nearby clients. */
public final class AnimUtil {
    private AnimUtil() {}

    public static void play(ServerPlayer player, String animId) {
        PlayAnimationPacket pkt = new PlayAnimationPacket(player.m_20148_(), animId);
        ModNetwork.sendToPlayer(pkt, player);
        ModNetwork.sendToNearby(pkt, player, 32.0);
    }

    public static void stop(ServerPlayer player, String animId) {
        // animId is not used; every stop sends the "__stop__" id instead.
        PlayAnimationPacket pkt = new PlayAnimationPacket(player.m_20148_(), "__stop__");
        ModNetwork.sendToPlayer(pkt, player);
        ModNetwork.sendToNearby(pkt, player, 32.0);
    }
}
