/*
 * Awards the realm advancements for every level from 1 up to the given realm, completing each
 * one's outstanding criteria so earlier realms are filled in too.
 */
package com.jalrolix.anhhungxadieu.cultivation;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;

public class RealmAdvancementHelper {

    private static final String ADV_ROOT = "anhhungxadieu:realm/realm_";

    public static void grantRealm(ServerPlayer player, int realmLevel) {
        ServerAdvancementManager advManager =
                player.f_8924_.m_129889_();
        for (int i = 1; i <= realmLevel; i++) {
            ResourceLocation id = new ResourceLocation(ADV_ROOT + i);
            Advancement adv = advManager.m_136041_(id);
            // Levels without a matching advancement id are skipped rather than failing.
            if (adv == null) continue;
            AdvancementProgress progress = player.m_8960_().m_135996_(adv);
            // Finished advancements are left alone, so criteria are not awarded twice.
            if (!progress.m_8193_()) {
                for (String criterion : progress.m_8219_()) {
                    player.m_8960_().m_135988_(adv, criterion);
                }
            }
        }
    }
}
