// Stand-in for Minecraft's InputConstants: keyboard keys and mouse buttons by GLFW code, and their names.
package com.mojang.blaze3d.platform;

import static org.lwjgl.glfw.GLFW.*;

import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class InputConstants {
    private static final Map<Integer, String> KEY_NAMES = Map.ofEntries(
            Map.entry(GLFW_KEY_SPACE, "space"), Map.entry(GLFW_KEY_APOSTROPHE, "apostrophe"),
            Map.entry(GLFW_KEY_COMMA, "comma"), Map.entry(GLFW_KEY_MINUS, "minus"),
            Map.entry(GLFW_KEY_PERIOD, "period"), Map.entry(GLFW_KEY_SLASH, "slash"),
            Map.entry(GLFW_KEY_SEMICOLON, "semicolon"), Map.entry(GLFW_KEY_EQUAL, "equal"),
            Map.entry(GLFW_KEY_LEFT_BRACKET, "left.bracket"), Map.entry(GLFW_KEY_BACKSLASH, "backslash"),
            Map.entry(GLFW_KEY_RIGHT_BRACKET, "right.bracket"), Map.entry(GLFW_KEY_GRAVE_ACCENT, "grave.accent"),
            Map.entry(GLFW_KEY_ESCAPE, "escape"), Map.entry(GLFW_KEY_ENTER, "enter"),
            Map.entry(GLFW_KEY_TAB, "tab"), Map.entry(GLFW_KEY_BACKSPACE, "backspace"),
            Map.entry(GLFW_KEY_INSERT, "insert"), Map.entry(GLFW_KEY_DELETE, "delete"),
            Map.entry(GLFW_KEY_RIGHT, "right"), Map.entry(GLFW_KEY_LEFT, "left"),
            Map.entry(GLFW_KEY_DOWN, "down"), Map.entry(GLFW_KEY_UP, "up"),
            Map.entry(GLFW_KEY_PAGE_UP, "page.up"), Map.entry(GLFW_KEY_PAGE_DOWN, "page.down"),
            Map.entry(GLFW_KEY_HOME, "home"), Map.entry(GLFW_KEY_END, "end"),
            Map.entry(GLFW_KEY_CAPS_LOCK, "caps.lock"),
            Map.entry(GLFW_KEY_LEFT_SHIFT, "left.shift"), Map.entry(GLFW_KEY_RIGHT_SHIFT, "right.shift"),
            Map.entry(GLFW_KEY_LEFT_CONTROL, "left.control"), Map.entry(GLFW_KEY_RIGHT_CONTROL, "right.control"),
            Map.entry(GLFW_KEY_LEFT_ALT, "left.alt"), Map.entry(GLFW_KEY_RIGHT_ALT, "right.alt"));

    public enum Type {
        KEYSYM, MOUSE;

        /**
         * Makes a new Key on every call, whereas Minecraft's Type caches one Key per code. Because
         * Key is a record here, repeated keys still compare equal.
         */
        public Key getOrCreate(int value) { return new Key(this, value); }
    }

    public record Key(Type type, int value) {
        private boolean isLetterOrDigit() {
            return value >= GLFW_KEY_0 && value <= GLFW_KEY_9 || value >= GLFW_KEY_A && value <= GLFW_KEY_Z;
        }

        private boolean isFunctionKey() { return value >= GLFW_KEY_F1 && value <= GLFW_KEY_F25; }

        /** The key's id as options.txt stores it, e.g. key.keyboard.w, key.keyboard.f2, key.mouse.left. */
        public String getName() {
            if (type == Type.MOUSE) {
                return "key.mouse." + switch (value) {
                    case GLFW_MOUSE_BUTTON_LEFT -> "left";
                    case GLFW_MOUSE_BUTTON_RIGHT -> "right";
                    case GLFW_MOUSE_BUTTON_MIDDLE -> "middle";
                    default -> String.valueOf(value + 1);
                };
            }
            String name;
            if (isLetterOrDigit()) name = String.valueOf((char) value).toLowerCase(Locale.ROOT);
            else if (isFunctionKey()) name = "f" + (value - GLFW_KEY_F1 + 1);
            else if (value >= GLFW_KEY_KP_0 && value <= GLFW_KEY_KP_9) name = "keypad." + (value - GLFW_KEY_KP_0);
            else name = KEY_NAMES.getOrDefault(value, "unknown");
            return "key.keyboard." + name;
        }

        /** Printable keys show their character (letters upper-case), F-keys "F2"; the rest a translation. */
        public Component getDisplayName() {
            if (type == Type.KEYSYM) {
                // Uses the key code's own character, whereas Minecraft asks GLFW for the key's
                // name in the current keyboard layout.
                if (value > GLFW_KEY_SPACE && value <= GLFW_KEY_GRAVE_ACCENT) return Component.literal(String.valueOf((char) value));
                if (isFunctionKey()) return Component.literal("F" + (value - GLFW_KEY_F1 + 1));
            }
            return Component.translatable(getName());
        }
    }
}
