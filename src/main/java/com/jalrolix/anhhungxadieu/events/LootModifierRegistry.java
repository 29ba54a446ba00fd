/*
 * Declares a Forge deferred register for global loot modifier codecs under the mod id and adds one
 * entry, tien_thien_cong_book, whose supplier returns TienThienCongLootModifier.CODEC.
 */
package com.jalrolix.anhhungxadieu.events;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Đăng ký GlobalLootModifier serializer với Forge.
 */
@Mod.EventBusSubscriber(modid = "anhhungxadieu", bus = Mod.EventBusSubscriber.Bus.MOD)
public class LootModifierRegistry {

    /**
     * Entries are only created once this register is attached to the mod event bus.
     */
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "anhhungxadieu");

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> TIEN_THIEN_CONG_BOOK =
            LOOT_MODIFIER_SERIALIZERS.register("tien_thien_cong_book",
                    () -> TienThienCongLootModifier.CODEC);
}
