/*
 * Covers the client screen in blue with a canned crash report for 100 ticks, then clears the
 * player's BSoD flag and closes. init zeroes the tick count, tick advances it and ends the screen,
 * and render draws a header, the text and a countdown from that same count.
 */
package com.lorrivik.screen;

import com.lorrivik.ComputerDataManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BSODScreen extends Screen {

    private static final int BSOD_BLUE = 0xFF0000AA;
    private static final int TEXT_WHITE = 0xFFFFFFFF;
    private static final int DURATION_TICKS = 100; // 5 seconds

    /**
     * Shared by the close timer in tick and the countdown in render.
     */
    private int ticksOpen = 0;

    private static final String[] BSOD_TEXT = {
        "A problem has been detected and LinuxCraft has been",
        "shut down to prevent damage to your filesystem.",
        "",
        "MEMORY_MANAGEMENT_EXCEPTION",
        "",
        "If this is the first time you've seen this Stop error",
        "screen, restart your system. If this screen appears",
        "again, follow these steps:",
        "",
        "Check to make sure any new hardware or software is",
        "properly installed. If this is a new installation, ask",
        "your hardware or software manufacturer for any LinuxCraft",
        "updates you might need.",
        "",
        "If problems continue, disable or remove any newly",
        "installed hardware or software. Disable BIOS memory",
        "options such as caching or shadowing. If you need to",
        "use Safe Mode to remove or disable components, restart",
        "your computer, press F8 to select Advanced Startup",
        "",
        "Technical information:",
        "*** STOP: 0x0000001E (0x80000003,0x00000000,0x00000000)",
        "    RAM_OVERFLOW in LORRIVIK.EXE",
        "",
        "Beginning dump of physical memory",
        "Physical memory dump complete.",
        "Contact your hardware or software vendor for support."
    };

    public BSODScreen() {
        super(Component.literal("BSOD"));
    }

    @Override
    protected void init() {
        // Reset here because init runs again on a resize, so resizing restarts the full 100-tick
        // wait.
        ticksOpen = 0;
    }

    @Override
    public void tick() {
        ticksOpen++;
        if (ticksOpen >= DURATION_TICKS) {
            // Closes to no screen at all, not to whatever screen was open before. The client's
            // flag is cleared with it, so the next BSoD opens the screen again.
            ComputerDataManager.get(Minecraft.getInstance().player).setBsodActive(false);
            Minecraft.getInstance().setScreen(null);
        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Replaces the default dimmed background with a solid fill over the whole screen.
        guiGraphics.fill(0, 0, this.width, this.height, BSOD_BLUE);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Called directly because this override draws everything itself and never calls
        // super.render, so no widgets are drawn.
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        int startX = 40;
        int startY = 30;
        int lineH = 11;

        // Windows-style header
        guiGraphics.fill(startX - 4, startY - 4, this.width - startX + 4, startY + lineH, TEXT_WHITE);
        guiGraphics.drawString(font, "Windows", startX, startY, BSOD_BLUE, false);
        // Leaves 6 extra pixels under the 11-pixel header bar before the first text line.
        startY += lineH + 6;

        for (String line : BSOD_TEXT) {
            guiGraphics.drawString(font, line, startX, startY, TEXT_WHITE, false);
            startY += lineH;
        }

        // Countdown
        int remaining = (DURATION_TICKS - ticksOpen) / 20;
        // Integer division: ticksOpen 0 gives 100/20 = 5 but ticksOpen 1 gives 99/20 = 4, so 5
        // shows for one tick and 0 for the last 19.
        guiGraphics.drawString(font, "Resuming in " + remaining + "s...",
                startX, this.height - 20, 0xFFAAAAAA, false);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape is ignored, so only the timer in tick closes this screen.
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a single-player world running while the screen is up.
        return false;
    }
}
