/*
 * Sets the mod up during loading: the constructor attaches the item, creative tab, sound and loot
 * modifier serializer registers to the mod event bus, sets up config and networking directly, and
 * adds three listeners. Those listeners register the two capability data classes, initialize
 * GeckoLib in common setup, and register the player animations in client setup. The setup work is
 * queued with enqueueWork, so it runs after the constructor has returned, when those lifecycle
 * events fire.
 */
package com.jalrolix.anhhungxadieu;

import com.jalrolix.anhhungxadieu.client.AHXDAnimations;
import com.jalrolix.anhhungxadieu.config.AHXDConfig;
import com.jalrolix.anhhungxadieu.cultivation.CultivationData;
import com.jalrolix.anhhungxadieu.events.LootModifierRegistry;
import com.jalrolix.anhhungxadieu.faction.FactionData;
import com.jalrolix.anhhungxadieu.init.ModSounds;
import com.jalrolix.anhhungxadieu.items.ModItems;
import com.jalrolix.anhhungxadieu.network.ModNetwork;

import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import software.bernie.geckolib.GeckoLib;

/**
 * The id here must equal MOD_ID, which the animation layer key and the client subscribers' modid
 * strings also use.
 */
@Mod("anhhungxadieu")
public class AHXDMod {

    public static final String MOD_ID = "anhhungxadieu";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public AHXDMod() {
        // The deferred registers and lifecycle listeners below all go on the mod bus, because
        // registry and setup events fire there and not on the Forge bus.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // ── Items & Tabs ──
        ModItems.ITEMS.register(bus);
        ModItems.CREATIVE_MODE_TABS.register(bus);

        // ── Sounds ──
        ModSounds.SOUNDS.register(bus);

        // ── Loot Modifier ──
        LootModifierRegistry.LOOT_MODIFIER_SERIALIZERS.register(bus);

        // ── Capability Registration ──
        bus.addListener(this::registerCapabilities);

        // ── Config ──
        AHXDConfig.register();

        // ── Network ──
        ModNetwork.register();

        // ── Common Setup ──
        bus.addListener(this::commonSetup);

        // ── Client Setup: animations ──
        bus.addListener((FMLClientSetupEvent e) -> e.enqueueWork(AHXDAnimations::register));

        LOGGER.info("[Anh Hùng Xạ Điêu] Khởi tạo thành công!");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers GeckoLib initialization to the main thread, after the setup event
        // handlers have run.
        event.enqueueWork(GeckoLib::initialize);
    }

    /**
     * Đăng ký cả hai capability class vào RegisterCapabilitiesEvent.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Both data classes are registered so the HUD can read them through CultivationCapability
        // and FactionCapability.
        event.register(CultivationData.class);
        event.register(FactionData.class);
    }
}
