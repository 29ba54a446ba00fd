// Stand-in for Forge's ForgeHooks (stub-only: runs the loaded global loot modifiers over generated loot).
package net.minecraftforge.common;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifierManager;

public class ForgeHooks {
    /** Stub-only: marks ctx as rolling tableId, then applies every loaded modifier in order. */
    public static ObjectArrayList<ItemStack> modifyLoot(ResourceLocation tableId, ObjectArrayList<ItemStack> loot,
                                                        LootContext ctx) {
        ctx.setQueriedLootTableId(tableId);
        for (IGlobalLootModifier mod : LootModifierManager.getAllLootMods()) {
            loot = mod.apply(loot, ctx);
        }
        return loot;
    }
}
