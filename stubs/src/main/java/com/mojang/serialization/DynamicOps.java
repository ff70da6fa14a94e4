// Stand-in for DataFixerUpper's DynamicOps: builds and reads one serialized format (NBT, JSON).
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public interface DynamicOps<T> {
    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createString(String value);

    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);

    /** Any number reads as a boolean (non-zero byte value is true). */
    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<Map<String, T>> getMapValues(T input);

    /** Rebuilds a value of this format in another one: maps, then numbers, booleans, strings. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        Optional<Map<String, T>> map = getMapValues(input).result();
        if (map.isPresent()) {
            Map<String, U> converted = new LinkedHashMap<>();
            map.get().forEach((k, v) -> converted.put(k, convertTo(out, v)));
            return out.createMap(converted);
        }
        Optional<Number> number = getNumberValue(input).result();
        if (number.isPresent()) return out.createNumeric(number.get());
        Optional<Boolean> bool = getBooleanValue(input).result();
        if (bool.isPresent()) return out.createBoolean(bool.get());
        Optional<String> string = getStringValue(input).result();
        if (string.isPresent()) return out.createString(string.get());
        // Lists and JSON null throw here; DataFixerUpper's JsonOps converts them.
        throw new IllegalArgumentException("Cannot convert " + input);
    }
}
