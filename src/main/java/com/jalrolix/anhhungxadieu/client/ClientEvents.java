package com.jalrolix.anhhungxadieu.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerEvent;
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
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops this player's animation layer so the map keeps no entries for players who left.
        AHXDAnimations.removePlayer(event.getEntity().m_20148_());
    }
}
