/*
 * Gives every player a faction capability, moves its data from the old player entity to the new
 * one on clone, and on login re-applies faction attributes and sends the data to the client. The
 * clone step must read the old entity's capabilities, so it revives them first and invalidates
 * them only after copying.
 */
package com.jalrolix.anhhungxadieu.faction;

import com.jalrolix.anhhungxadieu.network.ModNetwork;
import com.jalrolix.anhhungxadieu.network.SyncFactionPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FactionEventHandler {

    @SubscribeEvent
    public static void onAttach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            // Non-player entities are skipped, so only players carry faction data.
            event.addCapability(FactionCapability.ID, new FactionCapability.Provider());
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        Player orig = event.getOriginal();
        Player next = event.getEntity();

        // ReviveCaps trước khi invalidate
        orig.reviveCaps();
        FactionCapability.get(orig).ifPresent(oldData -> {
            FactionCapability.get(next).ifPresent(nd -> {
                // The copy runs first, and the faction is then read from the new data, so
                // attributes go onto the new entity from its own copied state.
                nd.copyFrom(oldData);
                Faction f = nd.getFaction();
                if (f != null) FactionAttributeHelper.applyFactionAttributes(next, f);
            });
        });
        // Invalidated again after the copy so the discarded entity's revived capabilities do not
        // stay active.
        orig.invalidateCaps();
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        FactionCapability.get(player).ifPresent(data -> {
            Faction f = data.getFaction();
            if (f != null) FactionAttributeHelper.applyFactionAttributes(player, f);
            if (data.hasFaction()) {
                // Attributes come only with a built-in faction; the sync packet goes to every
                // member, custom factions included. It goes only to server-side players.
                if (player instanceof ServerPlayer sp) {
                    ModNetwork.sendToPlayer(new SyncFactionPacket(data), sp);
                }
            }
        });
    }

}
