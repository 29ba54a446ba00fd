package com.jalrolix.anhhungxadieu.events;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.jalrolix.anhhungxadieu.AHXDMod;
import com.jalrolix.anhhungxadieu.items.ModItems;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

/**
 * Thêm "Bí Kíp Tiên Thiên Công" vào loot của rương với xác suất 25%,
 * nếu rương chưa có sẵn sách.
 */
public class TienThienCongLootModifier extends LootModifier {

    /**
     * Only the standard conditions are read. The 25% chance is fixed in code and cannot be set
     * from data.
     */
    public static final Codec<TienThienCongLootModifier> CODEC = RecordCodecBuilder.create(inst ->
            codecStart(inst).apply(inst, TienThienCongLootModifier::new)
    );

    /** 25% chance mỗi chest chứa Tiên Thiên Công */
    private static final float CHANCE = 0.25F;

    public TienThienCongLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    /**
     * Mutates and returns the same list. The conditions decide which loot tables reach this
     * method.
     */
    @Override
    @NotNull
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot,
                                                  LootContext context) {
        // Kiểm tra đã có sách chưa (tránh duplicate trong cùng 1 rương)
        boolean alreadyHas = generatedLoot.stream()
                .anyMatch(s -> s.m_150930_(ModItems.TIEN_THIEN_CONG_SACH.get()));
        // When a book is already present, no roll is made and the loot is left as is.
        if (alreadyHas) return generatedLoot;

        // Uses the loot context's random, so rolls follow that context's random source. 0.25 gives
        // the book in about one of four eligible chests.
        if (context.m_230907_().m_188501_() < CHANCE) {
            generatedLoot.add(new ItemStack(ModItems.TIEN_THIEN_CONG_SACH.get()));
            AHXDMod.LOGGER.debug("[AHXD] Đã thêm Bí Kíp Tiên Thiên Công vào rương.");
        }
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
