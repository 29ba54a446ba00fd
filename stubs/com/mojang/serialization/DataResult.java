// Stand-in for DataFixerUpper's DataResult (plain: a value or an error message).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(String message) { return new DataResult<>(null, message); }

    public Optional<R> result() { return error == null ? Optional.ofNullable(value) : Optional.empty(); }

    public Optional<PartialResult<R>> error() {
        return error == null ? Optional.empty() : Optional.of(new PartialResult<>(error));
    }

    public boolean isError() { return error != null; }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return error == null ? success(f.apply(value)) : error(error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        return error == null ? f.apply(value) : error(error);
    }

    public DataResult<R> mapError(Function<String, String> f) {
        return error == null ? this : error(f.apply(error));
    }

    /** On error calls onError with the message, then throws a RuntimeException with it. */
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        // This stub ignores allowPartial because it holds no partial value, while DataFixerUpper
        // returns the partial result on error when allowPartial is set and a partial result is
        // present.
        if (error == null) return value;
        onError.accept(error);
        throw new RuntimeException(error);
    }

    @Override
    public String toString() {
        return error == null ? "DataResult[" + value + "]" : "DataResult[error: " + error + "]";
    }

    public static final class PartialResult<R> {
        private final String message;

        PartialResult(String message) { this.message = message; }

        public String message() { return message; }
    }
}
