// Stand-in for Minecraft's FloatTag (plain: one float value).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    public FloatTag(float data) { this.data = data; }

    /**
     * getAsInt truncates here, so -1.5f gives -1, while Minecraft floors it to -2.
     */
    @Override
    public Number getAsNumber() { return data; }

    @Override
    public byte m_7060_() { return TAG_FLOAT; }

    @Override
    public FloatTag m_6426_() { return this; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeFloat(data); }
}
