// Stand-in for DataFixerUpper's JsonOps (DynamicOps over gson's JsonElement).
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Handles only strings, lists and maps. DataFixerUpper's JsonOps also reads and writes numbers and
 * booleans, and has a COMPRESSED instance chosen by a boolean its protected constructor takes;
 * this no-argument constructor has no such choice.
 */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @Override
    public JsonElement empty() { return JsonNull.INSTANCE; }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        if (input != null && input.isJsonPrimitive() && input.getAsJsonPrimitive().isString()) {
            return DataResult.success(input.getAsString());
        }
        return DataResult.error("Not a string: " + input);
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        if (input != null && input.isJsonArray()) {
            return DataResult.success(StreamSupport.stream(input.getAsJsonArray().spliterator(), false));
        }
        return DataResult.error("Not a json array: " + input);
    }

    @Override
    public DataResult<Map<String, JsonElement>> getMapValues(JsonElement input) {
        if (input != null && input.isJsonObject()) {
            Map<String, JsonElement> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : input.getAsJsonObject().entrySet()) out.put(e.getKey(), e.getValue());
            return DataResult.success(out);
        }
        return DataResult.error("Not a JSON object: " + input);
    }

    @Override
    public JsonElement createString(String value) { return new JsonPrimitive(value); }

    @Override
    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray arr = new JsonArray();
        values.forEach(arr::add);
        return arr;
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> values) {
        JsonObject obj = new JsonObject();
        values.forEach(obj::add);
        return obj;
    }

    @Override
    public DataResult<JsonElement> mergeToMap(JsonElement map, String key, JsonElement value) {
        if (map != null && !map.isJsonObject() && !map.isJsonNull()) {
            return DataResult.error("mergeToMap called with not a map: " + map);
        }
        JsonObject out = new JsonObject();
        if (map != null && map.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : map.getAsJsonObject().entrySet()) out.add(e.getKey(), e.getValue());
        }
        out.add(key, value);
        return DataResult.success(out);
    }

    @Override
    public String toString() { return "JSON"; }
}
