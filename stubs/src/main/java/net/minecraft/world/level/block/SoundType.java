// Stand-in for Minecraft's SoundType: named block sounds.
package net.minecraft.world.level.block;

/**
 * A named record here; Minecraft's SoundType holds volume, pitch and sounds.
 */
public record SoundType(String name) {
    public static final SoundType METAL = new SoundType("metal");
}
