// Stand-in for Minecraft's RegistryAccess: the lookup recipes take to build their result.
package net.minecraft.core;

public final class RegistryAccess {
    public static final RegistryAccess EMPTY = new RegistryAccess();

    private RegistryAccess() {
    }
}
