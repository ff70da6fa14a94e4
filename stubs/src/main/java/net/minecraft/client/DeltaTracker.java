// Stand-in for Minecraft's DeltaTracker: the partial tick of a frame (always whole here).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = runsNormally -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
