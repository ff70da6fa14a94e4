// Stand-in for Minecraft's ByteTag: a byte (also how booleans are stored).
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public byte getId() { return TAG_BYTE; }

    public ByteTag copy() { return this; }

    public Number getAsNumber() { return value; }
}
