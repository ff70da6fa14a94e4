// Stand-in for Minecraft's NumericTag: the common type of number tags.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();
}
