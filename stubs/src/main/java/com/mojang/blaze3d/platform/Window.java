// Stand-in for Minecraft's Window: no real window; records the fullscreen and vsync state.
package com.mojang.blaze3d.platform;

public class Window {
    public boolean fullscreen;
    public boolean vsync = true;

    public void toggleFullScreen() { fullscreen = !fullscreen; }

    public void updateVsync(boolean vsync) { this.vsync = vsync; }
}
