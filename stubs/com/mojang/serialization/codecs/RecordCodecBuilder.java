// Stand-in for DataFixerUpper's RecordCodecBuilder (plain: record codecs from 1..4 fields and a constructor).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

/** O: the record type; F: the value this part yields (a field, or the record once applied). */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 {
    }

    /** Decodes the part from the record's map. */
    private final MapCodec<F> decoder;
    /** Writes the part (taken from a whole record) into a map. */
    private final PartEncoder<O> encoder;

    private interface PartEncoder<O> {
        <T> DataResult<T> encode(O record, DynamicOps<T> ops, T prefix);
    }

    private RecordCodecBuilder(MapCodec<F> decoder, PartEncoder<O> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    /** A field part: decoded with the map codec, encoded from getter(record). */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec, new PartEncoder<O>() {
            @Override
            public <T> DataResult<T> encode(O record, DynamicOps<T> ops, T prefix) {
                return codec.encode(getter.apply(record), ops, prefix);
            }
        });
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> built = unbox(builder.apply(new Instance<>()));
        return new MapCodec<O>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, T input) {
                return built.decoder.decode(ops, input);
            }

            @Override
            public <T> DataResult<T> encode(O value, DynamicOps<T> ops, T prefix) {
                return built.encoder.encode(value, ops, prefix);
            }
        };
    }

    /** Decodes several parts and feeds the values to combine; encodes every part in turn. */
    @SafeVarargs
    private static <O, R> RecordCodecBuilder<O, R> combine(Function<Object[], R> combine, RecordCodecBuilder<O, ?>... parts) {
        MapCodec<R> decoder = new MapCodec<R>() {
            @Override
            public <T> DataResult<R> decode(DynamicOps<T> ops, T input) {
                Object[] values = new Object[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    DataResult<?> r = parts[i].decoder.decode(ops, input);
                    if (r.isError()) return DataResult.error(r.error().get().message());
                    values[i] = r.result().orElse(null);
                }
                return DataResult.success(combine.apply(values));
            }

            @Override
            public <T> DataResult<T> encode(R value, DynamicOps<T> ops, T prefix) {
                return DataResult.error("Cannot encode a partial record");
            }
        };
        PartEncoder<O> encoder = new PartEncoder<O>() {
            @Override
            public <T> DataResult<T> encode(O record, DynamicOps<T> ops, T prefix) {
                DataResult<T> out = DataResult.success(prefix);
                for (RecordCodecBuilder<O, ?> part : parts) {
                    out = out.flatMap(map -> part.encoder.encode(record, ops, map));
                }
                return out;
            }
        };
        return new RecordCodecBuilder<>(decoder, encoder);
    }

    public static final class Instance<O> implements Applicative<Mu<O>> {
        /**
         * Groups only a single field, whereas DataFixerUpper's Instance has group overloads for up
         * to sixteen fields.
         */
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T1, R> App<Mu<O>, R> ap1(Function<T1, R> f, App<Mu<O>, T1> t1) {
            return combine(v -> f.apply((T1) v[0]), unbox(t1));
        }
    }
}
