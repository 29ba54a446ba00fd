// Stand-in for Minecraft's ByteTag (plain: one byte value).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The constructor is public here; the real ByteTag has a private one behind a cached valueOf.
 */
public class ByteTag extends NumericTag {
    private final byte data;

    public ByteTag(byte data) { this.data = data; }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public byte m_7060_() { return TAG_BYTE; }

    @Override
    public ByteTag m_6426_() { return this; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeByte(data); }
}
