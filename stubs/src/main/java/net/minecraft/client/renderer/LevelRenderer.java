// Stand-in for Minecraft's LevelRenderer: no rendering; counts requests to rebuild all chunks.
package net.minecraft.client.renderer;

public class LevelRenderer {
    public int allChangedCount;

    public void allChanged() { allChangedCount++; }
}
