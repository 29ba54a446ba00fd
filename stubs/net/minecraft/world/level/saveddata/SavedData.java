// Stand-in for Minecraft's SavedData (plain: a dirty flag and a save method the storage calls).
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { dirty = true; }

    public void m_77757_(boolean dirty) { this.dirty = dirty; }

    public boolean m_77760_() { return dirty; }
}
