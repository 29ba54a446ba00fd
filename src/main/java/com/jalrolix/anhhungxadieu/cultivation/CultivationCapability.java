/*
 * Attaches a CultivationData record to players as a Forge capability and saves it inside the
 * player's NBT. getCapability hands out one shared LazyOptional wrapping the record. serializeNBT
 * nests CultivationData.save() under NBT_KEY, and deserializeNBT feeds that nested tag back into
 * CultivationData.load(). Provider is a thin wrapper that owns one CultivationCapability and
 * forwards each call to it.
 */
package com.jalrolix.anhhungxadieu.cultivation;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CultivationCapability implements ICapabilitySerializable<CompoundTag> {

    public static Capability<CultivationData> CAPABILITY =
            CapabilityManager.get(new CapabilityToken<>() {});

    public static final ResourceLocation ID =
            new ResourceLocation("anhhungxadieu", "cultivation");

    private final CultivationData data = new CultivationData();
    /**
     * A single LazyOptional is reused for every request, so invalidate() cuts off all holders of
     * it at once.
     */
    private final LazyOptional<CultivationData> optional = LazyOptional.of(() -> data);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Any other capability type gets an empty optional, so this provider answers only for
        // CultivationData.
        return cap == CAPABILITY ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag root = new CompoundTag();
        root.m_128365_(CultivationData.NBT_KEY, data.save());
        return root;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // The record is filled in place rather than replaced, which keeps the object already
        // exposed through optional current.
        data.load(nbt.m_128469_(CultivationData.NBT_KEY));
    }

    public void invalidate() { optional.invalidate(); }

    /**
     * The result is empty if the capability was not attached to this player or has been
     * invalidated, so callers must handle the absent case.
     */
    public static LazyOptional<CultivationData> get(Player player) {
        return player.getCapability(CAPABILITY);
    }

    // ── Provider ─────────────────────────────────────────────────────────

    public static class Provider implements ICapabilitySerializable<CompoundTag> {
        private final CultivationCapability cap = new CultivationCapability();

        @NotNull @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
            return cap.getCapability(capability, side);
        }
        @Override public CompoundTag serializeNBT() { return cap.serializeNBT(); }
        @Override public void deserializeNBT(CompoundTag tag) { cap.deserializeNBT(tag); }
        public void invalidate() { cap.invalidate(); }
    }
}
