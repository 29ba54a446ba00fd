// Stand-in for DataFixerUpper's MapCodec (plain: decodes a value from a map, e.g. one field of it).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Reads the value from the map {@code input}. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T input);

    /** Adds the value's entries to the map {@code prefix} (may be ops.empty()); returns the new map. */
    public abstract <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** This map codec as a Codec over a whole map value. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<A>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) { return self.decode(ops, input); }

            @Override
            public <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix) {
                return self.encode(value, ops, prefix);
            }

            @Override
            public String toString() { return self.toString(); }
        };
    }
}
