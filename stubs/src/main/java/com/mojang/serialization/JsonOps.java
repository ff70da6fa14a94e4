// Stand-in for DataFixerUpper's JsonOps: DynamicOps over Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }

    public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }

    public JsonElement createString(String value) { return new JsonPrimitive(value); }

    public JsonElement createMap(Map<String, JsonElement> entries) {
        JsonObject object = new JsonObject();
        entries.forEach(object::add);
        return object;
    }

    public DataResult<Number> getNumberValue(JsonElement input) {
        if (input.isJsonPrimitive() && input.getAsJsonPrimitive().isNumber()) return DataResult.success(input.getAsNumber());
        // A JSON boolean fails here; DataFixerUpper's JsonOps reads true and false as 1 and 0.
        return DataResult.error("Not a number: " + input);
    }

    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        if (input.isJsonPrimitive() && input.getAsJsonPrimitive().isBoolean()) return DataResult.success(input.getAsBoolean());
        return DynamicOps.super.getBooleanValue(input);
    }

    public DataResult<String> getStringValue(JsonElement input) {
        if (input.isJsonPrimitive() && input.getAsJsonPrimitive().isString()) return DataResult.success(input.getAsString());
        // A JSON number fails here; DataFixerUpper's JsonOps also reads numbers as strings.
        return DataResult.error("Not a string: " + input);
    }

    public DataResult<Map<String, JsonElement>> getMapValues(JsonElement input) {
        if (!input.isJsonObject()) return DataResult.error("Not a JSON object: " + input);
        Map<String, JsonElement> map = new LinkedHashMap<>();
        input.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue()));
        return DataResult.success(map);
    }
}
