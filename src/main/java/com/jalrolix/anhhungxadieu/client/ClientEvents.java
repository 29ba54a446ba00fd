package com.jalrolix.anhhungxadieu.client;

import net.minecraft.client.player.RemotePlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side event handler.
 * Chỉ giữ phần client-only: dọn layer khi logout.
 */
@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {

    /** Dọn ModifierLayer khi player logout. */
    @SubscribeEvent
    public static void onPlayerLoggedOut(EntityLeaveLevelEvent event) {
        // Drops the layer of another player who leaves the client's world, so the map keeps no
        // entries for players who left; the server's logout event never reaches a remote client.
        if (event.getEntity() instanceof RemotePlayer p) AHXDAnimations.removePlayer(p.m_20148_());
    }
}
