// Stand-in for DataFixerUpper's Codec (plain: decode/encode a value through DynamicOps).
// To implement a Codec directly, supply these two methods (no Pair, the decoded value only):
//   <T> DataResult<A> decode(DynamicOps<T> ops, T input);
//   <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix);   // prefix is usually ops.empty()
// parse(ops, input) is decode; encodeStart(ops, value) is encode with ops.empty() as prefix.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<A> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A value, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input);
    }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return encode(value, ops, ops.empty());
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

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<B>() {
            @Override
            public <T> DataResult<B> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).map(to);
            }

            @Override
            public <T> DataResult<T> encode(B value, DynamicOps<T> ops, T prefix) {
                return self.encode(from.apply(value), ops, prefix);
            }
        };
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return new Codec<List<A>>() {
            @Override
            public <T> DataResult<List<A>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    Iterator<T> it = stream.iterator();
                    for (int i = 0; it.hasNext(); i++) {
                        DataResult<A> r = element.decode(ops, it.next());
                        if (r.isError()) return DataResult.error("Element " + i + ": " + r.error().get().message());
                        out.add(r.result().orElse(null));
                    }
                    return DataResult.success(Collections.unmodifiableList(out));
                });
            }

            @Override
            public <T> DataResult<T> encode(List<A> value, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> r = element.encode(a, ops, ops.empty());
                    if (r.isError()) return r;
                    out.add(r.result().get());
                }
                return DataResult.success(ops.createList(out.stream()));
            }

            @Override
            public String toString() { return "List[" + element + "]"; }
        };
    }

    Codec<String> STRING = new Codec<String>() {
        @Override
        public <T> DataResult<String> decode(DynamicOps<T> ops, T input) { return ops.getStringValue(input); }

        @Override
        public <T> DataResult<T> encode(String value, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createString(value));
        }

        @Override
        public String toString() { return "String"; }
    };

    Codec<Integer> INT = new Codec<Integer>() {
        @Override
        public <T> DataResult<Integer> decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }

        @Override
        public <T> DataResult<T> encode(Integer value, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createNumeric(value));
        }

        @Override
        public String toString() { return "Int"; }
    };

    Codec<Float> FLOAT = new Codec<Float>() {
        @Override
        public <T> DataResult<Float> decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::floatValue);
        }

        @Override
        public <T> DataResult<T> encode(Float value, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createNumeric(value));
        }

        @Override
        public String toString() { return "Float"; }
    };

    Codec<Boolean> BOOL = new Codec<Boolean>() {
        @Override
        public <T> DataResult<Boolean> decode(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input); }

        @Override
        public <T> DataResult<T> encode(Boolean value, DynamicOps<T> ops, T prefix) {
            return DataResult.success(ops.createBoolean(value));
        }

        @Override
        public String toString() { return "Bool"; }
    };
}
