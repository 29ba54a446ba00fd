/*
 * Attaches a FactionData to a player through the Forge capability system and persists it as NBT.
 * Each instance owns one FactionData, handed out by a LazyOptional that answers only for
 * CAPABILITY. serializeNBT nests the data under FactionData.NBT_KEY, and deserializeNBT reads it
 * back from the same key. Provider wraps a FactionCapability and forwards every call to it, and
 * get looks the capability up on a player.
 */
package com.jalrolix.anhhungxadieu.faction;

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

public class FactionCapability implements ICapabilitySerializable<CompoundTag> {
    public static Capability<FactionData> CAPABILITY = CapabilityManager.get(new CapabilityToken<FactionData>() {
    });

    public static final ResourceLocation ID = new ResourceLocation("anhhungxadieu", "faction");

    private final FactionData data = new FactionData();
    /**
     * Supplies the same data instance each time, so edits made through get change the stored
     * state; after invalidate, holders see it as absent.
     */
    private final LazyOptional<FactionData> opt = LazyOptional.of(() -> data);

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Any other capability gets an empty optional, so this object answers only for faction
        // data.
        return cap == CAPABILITY ? opt.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag root = new CompoundTag();
        root.m_128365_(FactionData.NBT_KEY, data.save());
        return root;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Reads the nested tag written by serializeNBT; FactionData.load then overwrites every
        // field from it.
        data.load(nbt.m_128469_(FactionData.NBT_KEY));
    }

    public void invalidate() {
        opt.invalidate();
    }

    public static class Provider implements ICapabilitySerializable<CompoundTag> {
        private final FactionCapability cap = new FactionCapability();

        @Override
        public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> c, @Nullable Direction s) {
            return cap.getCapability(c, s);
        }

        @Override
        public CompoundTag serializeNBT() {
            return cap.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag n) {
            cap.deserializeNBT(n);
        }

        public void invalidate() {
            cap.invalidate();
        }
    }

    /**
     * Empty when the player carries no provider for this capability, so callers go through
     * ifPresent or similar.
     */
    public static LazyOptional<FactionData> get(Player p) {
        return p.getCapability(CAPABILITY);
    }
}
