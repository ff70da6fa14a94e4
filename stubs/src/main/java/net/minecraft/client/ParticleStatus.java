// Stand-in for Minecraft's ParticleStatus: how many particles are shown.
package net.minecraft.client;

public enum ParticleStatus { ALL, DECREASED, MINIMAL }
