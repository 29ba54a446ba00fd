// Stand-in for Minecraft's DoubleTag (plain: one double value).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    public DoubleTag(double data) { this.data = data; }

    /**
     * getAsInt truncates here, so -1.5 gives -1, while Minecraft floors it to -2.
     */
    @Override
    public Number getAsNumber() { return data; }

    @Override
    public byte m_7060_() { return TAG_DOUBLE; }

    @Override
    public DoubleTag m_6426_() { return this; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeDouble(data); }
}
