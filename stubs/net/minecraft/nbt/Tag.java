// Stand-in for Minecraft's NBT Tag (plain: a typed value that can copy itself and write its bytes).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;
    int TAG_ANY_NUMERIC = 99;

    /** getId: the type id (1 byte ... 12 long array). */
    byte m_7060_();

    /** getAsString */
    String m_7916_();

    /** copy */
    Tag m_6426_();

    /** write: the payload only, the type and name are written by the holder. */
    void m_6434_(DataOutput out) throws IOException;
}
