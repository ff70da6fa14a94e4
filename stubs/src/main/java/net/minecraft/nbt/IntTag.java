// Stand-in for Minecraft's IntTag: a 32-bit integer.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public byte getId() { return TAG_INT; }

    public IntTag copy() { return this; }

    public Number getAsNumber() { return value; }
}
