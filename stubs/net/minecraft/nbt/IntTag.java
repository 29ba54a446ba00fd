// Stand-in for Minecraft's IntTag (plain: one int value).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The constructor is public here; the real IntTag has a private one behind a cached valueOf.
 */
public class IntTag extends NumericTag {
    private final int data;

    public IntTag(int data) { this.data = data; }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public byte m_7060_() { return TAG_INT; }

    @Override
    public IntTag m_6426_() { return this; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeInt(data); }
}
