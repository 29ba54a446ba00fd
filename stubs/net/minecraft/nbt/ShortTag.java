// Stand-in for Minecraft's ShortTag (plain: one short value).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The constructor is public here; the real ShortTag has a private one behind a cached valueOf.
 */
public class ShortTag extends NumericTag {
    private final short data;

    public ShortTag(short data) { this.data = data; }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public byte m_7060_() { return TAG_SHORT; }

    @Override
    public ShortTag m_6426_() { return this; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeShort(data); }
}
