// Stand-in for Minecraft's LongTag (plain: one long value).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The constructor is public here; the real LongTag has a private one behind a cached valueOf.
 */
public class LongTag extends NumericTag {
    private final long data;

    public LongTag(long data) { this.data = data; }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public byte m_7060_() { return TAG_LONG; }

    @Override
    public LongTag m_6426_() { return this; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeLong(data); }
}
