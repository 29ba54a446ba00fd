/*
 * An empty class subscribed to the mod's MOD event bus.
 */
package com.jalrolix.anhhungxadieu.items.weapons;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.MOD)
public class WeaponEpicFightRegistrar {}
