// Stand-in for Minecraft's AttackIndicatorStatus: where the attack cooldown indicator is drawn.
package net.minecraft.client;

public enum AttackIndicatorStatus { OFF, CROSSHAIR, HOTBAR }
