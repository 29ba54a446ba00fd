// Stand-in for DataFixerUpper's DynamicOps (minimal surface: read/write strings, numbers, booleans, lists, maps).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    DataResult<String> getStringValue(T input);

    /** The elements of a list value. */
    DataResult<Stream<T>> getStream(T input);

    /** The entries of a map value, in order. */
    DataResult<Map<String, T>> getMapValues(T input);

    /** The value of a map's field. */
    default DataResult<T> get(T input, String key) {
        return getMapValues(input).flatMap(m -> m.containsKey(key)
                ? DataResult.success(m.get(key)) : DataResult.error("No key " + key + " in " + input));
    }

    T createString(String value);

    T createList(Stream<T> values);

    T createMap(Map<String, T> values);

    /** Adds key=value to a map (prefix may be empty()); returns the new map. */
    DataResult<T> mergeToMap(T map, String key, T value);
}
