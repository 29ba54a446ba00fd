/*
 * Registers the mod's four command trees on the one dispatcher each time Forge fires
 * RegisterCommandsEvent, then logs a single line.
 */
package com.jalrolix.anhhungxadieu.commands;

import com.jalrolix.anhhungxadieu.AHXDMod;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CommandEventHandler {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent e) {
        ThamGiaCommand.register(e.getDispatcher());
        TaoGiaoCommand.register(e.getDispatcher());
        ChieuPhapCommand.register(e.getDispatcher());
        TuTanhCommand.register(e.getDispatcher());
        // The logged count is fixed text, so change it when a register call is added or removed.
        AHXDMod.LOGGER.info("[Anh Hùng Xạ Điêu] Đã đăng ký 4 lệnh.");
    }
}
