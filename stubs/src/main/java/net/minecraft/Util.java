// Stand-in for Minecraft's Util: the platform opening links (printed here).
package net.minecraft;

import net.minecraft.client.main.Main;

public class Util {
    public static OS getPlatform() { return OS.UNKNOWN; }

    public enum OS {
        UNKNOWN;

        public void openUri(String uri) {
            // Only prints; the game hands the link to the operating system.
            Main.print("Opening URI: " + uri);
        }
    }
}
