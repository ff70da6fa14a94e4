// Stand-in for Minecraft's NarratorStatus: what the narrator reads out.
package net.minecraft.client;

public enum NarratorStatus { OFF, ALL, CHAT, SYSTEM }
