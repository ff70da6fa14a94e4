/*
 * Server-list screen that swaps its background for TerminalBackground's drawing and advances that
 * background once per screen tick.
 */
package com.lorrivik.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;

public class LinuxJoinMultiplayerScreen extends JoinMultiplayerScreen {

    public LinuxJoinMultiplayerScreen(Screen previousScreen) {
        super(previousScreen);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        TerminalBackground.render(guiGraphics, this.width, this.height);
    }

    @Override
    public void tick() {
        // Keeps the stock list updates before advancing the background.
        super.tick();
        TerminalBackground.tick();
    }
}
