// Stand-in for DataFixerUpper's Codec (plain: decode/encode a value through DynamicOps).
// To implement a Codec directly, supply these two methods (no Pair, the decoded value only):
//   <T> DataResult<A> decode(DynamicOps<T> ops, T input);
//   <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix);   // prefix is usually ops.empty()
// parse(ops, input) is decode; encodeStart(ops, value) is encode with ops.empty() as prefix.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<A> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input);
    }

    /** This codec read from / written to the named field of a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<A>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                return ops.get(input, name).flatMap(v -> self.decode(ops, v))
                        .mapError(e -> "Field " + name + ": " + e);
            }

            @Override
            public <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix) {
                return self.encode(value, ops, ops.empty()).flatMap(v -> ops.mergeToMap(prefix, name, v));
            }

            @Override
            public String toString() { return name + ": " + self; }
        };
    }
}
