// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags (booleans as bytes).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    /** A Byte stays a byte tag; any other number becomes an int tag. */
    public Tag createNumeric(Number value) {
        // A number that is not a Byte is truncated to an int tag here; vanilla's
        // NbtOps.createNumeric makes a double tag.
        return value instanceof Byte b ? new ByteTag(b) : new IntTag(value.intValue());
    }

    public Tag createBoolean(boolean value) { return new ByteTag((byte) (value ? 1 : 0)); }

    public Tag createString(String value) { return new StringTag(value); }

    public Tag createMap(Map<String, Tag> entries) {
        CompoundTag tag = new CompoundTag();
        entries.forEach(tag::put);
        return tag;
    }

    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error("Not a number: " + input);
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error("Not a string: " + input);
    }

    public DataResult<Map<String, Tag>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error("Not a compound: " + input);
        Map<String, Tag> map = new LinkedHashMap<>();
        c.getAllKeys().forEach(k -> map.put(k, c.get(k)));
        return DataResult.success(map);
    }
}
