// Stand-in for Minecraft's KeyMapping: an action's translation key and the key bound to it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
    }

    public String getName() { return name; }

    public InputConstants.Key getKey() { return key; }

    public boolean matches(int keyCode, int scanCode) {
        // scanCode is ignored; the game matches an unknown keyCode by scanCode against SCANCODE
        // bindings.
        return keyCode != GLFW.GLFW_KEY_UNKNOWN && key.type() == InputConstants.Type.KEYSYM && key.value() == keyCode;
    }
}
