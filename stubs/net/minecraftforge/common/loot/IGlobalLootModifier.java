// Stand-in for Forge's IGlobalLootModifier (changes generated loot; decoded from data with its codec).
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
    /** A JSON array of loot conditions (the types LootConditions knows). */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = LootConditions.ARRAY_CODEC;

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
