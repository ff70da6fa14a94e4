// Stand-in for Minecraft's MapColor: map colours by their RGB value.
package net.minecraft.world.level.material;

public record MapColor(int col) {
    public static final MapColor COLOR_BLACK = new MapColor(0x191919);
}
