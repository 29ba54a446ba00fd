// Stand-in for Minecraft's LootContext (plain: the table being rolled and its random source).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class LootContext {
    private ResourceLocation tableId;
    private final RandomSource random;

    /** Stub-only constructor. */
    public LootContext(ResourceLocation tableId, RandomSource random) {
        this.tableId = tableId;
        this.random = random;
    }

    /** getRandom */
    public RandomSource m_230907_() { return random; }

    /** Forge: the id of the loot table being rolled. */
    public ResourceLocation getQueriedLootTableId() { return tableId; }

    /** Forge: sets the id of the loot table being rolled. */
    public void setQueriedLootTableId(ResourceLocation tableId) { this.tableId = tableId; }
}
