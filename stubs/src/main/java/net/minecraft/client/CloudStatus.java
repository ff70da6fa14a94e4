// Stand-in for Minecraft's CloudStatus: the cloud rendering mode.
package net.minecraft.client;

public enum CloudStatus { OFF, FAST, FANCY }
