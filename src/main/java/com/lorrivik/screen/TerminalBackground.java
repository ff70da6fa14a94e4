/*
 * Drives a looping animation of fake terminal sessions that is drawn as a faint backdrop. Each
 * call to tick advances static state by one step. It types the first line of the current sequence
 * one character at a time, then appends that sequence to a scrolling buffer (or empties the buffer
 * for the clear entry), then waits before moving to the next sequence. render reads the same
 * static state to paint the background, the newest buffered lines, and the half-typed command with
 * a blinking underscore.
 */
package com.lorrivik.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Renders the background text animation — a faded loop of typed terminal output.
 */
public class TerminalBackground {

    private static final int COLOR_BG =       0xFF0D1117;
    private static final int COLOR_TEXT =     0xFF00FF41;
    private static final int COLOR_PROMPT =   0xFF39FF14;
    private static final int COLOR_HEADER =   0xFF00CCFF;
    private static final int COLOR_SUCCESS =  0xFF44FF88;
    private static final int COLOR_COMPILE =  0xFFBF5FFF;
    private static final int COLOR_LIST =     0xFF88FF88;
    private static final int COLOR_ERROR =    0xFFFF4444;
    private static final int COLOR_WARN =     0xFFFFAA00;
    /**
     * Alpha byte that dimColor puts on every drawn color, so all text stays faint.
     */
    private static final int DIM_ALPHA =      0x30;

    /**
     * With a value of 2, one character is typed every second tick.
     */
    private static final int TYPE_SPEED = 2;
    private static final int OUTPUT_PAUSE = 40;

    /**
     * In each row, index 0 is the command that gets typed and the remaining entries are its
     * printed output.
     */
    private static final String[][] DEMO_SEQUENCES = {
        { "user@linuxcraft:~$ help", "Available commands:", "  help    - Show this help",
          "  status  - Show system status", "  ls      - List recipes", "  compile - Compile a recipe" },
        { "user@linuxcraft:~$ status", "=== SYSTEM STATUS ===", "RAM Tier: 2 (512 MB)",
          "ROM Tier: 1 (18 inv slots)", "Flash Drive Tier: 1 (4 slots)", "Flash Drive Fill: 24%" },
        { "user@linuxcraft:~$ compile diamond_sword", "Compiling 'diamond_sword'...",
          "Complexity: 6 | Estimated: 3s", "[SUCCESS] Compiled 'diamond_sword'" },
        { "user@linuxcraft:~$ uname", "LinuxCraft 1.21.1-neoforge #1 SMP", "Architecture: java21" },
        { "user@linuxcraft:~$ ram", "RAM: 512 MB", "Compile speed: 10 steps/s" },
        { "user@linuxcraft:~$ flash", "Flash Drive: Tier 1", "Hotbar Slots: 4/9",
          "Fill: 24%", "Access Delay: 5 ticks" },
        { "user@linuxcraft:~$ ls", "Available recipes:", "  [basic]    wooden_pickaxe, stone_sword",
          "  [medium]   iron_pickaxe, bow, bucket", "  [advanced] diamond_sword, anvil",
          "  [custom]   ram_stick_basic (c3)" },
        { "user@linuxcraft:~$ clear" },
    };

    /**
     * Counts every tick and drives both the typing rate and the cursor blink.
     */
    private static int animTick = 0;
    private static int cmdIndex = 0;
    private static int charPos = 0;
    private static boolean showingOutput = false;
    private static int pauseTicks = 0;
    private static final List<String> bgLines = new ArrayList<>();

    public static void tick() {
        animTick++;

        // While the pause runs, typing is frozen. When the pause reaches zero, the next sequence
        // starts, wrapping from the last row back to the first so the loop never ends.
        if (pauseTicks > 0) {
            pauseTicks--;
            if (pauseTicks <= 0) {
                cmdIndex = (cmdIndex + 1) % DEMO_SEQUENCES.length;
                charPos = 0;
                showingOutput = false;
            }
            return;
        }

        if (!showingOutput && animTick % TYPE_SPEED == 0) {
            charPos++;
            String cmdLine = DEMO_SEQUENCES[cmdIndex][0];
            // charPos is incremented before this check, so a 21-character command completes on its
            // 21st typing step, about 42 ticks. The full command is then never drawn as partial
            // text and only appears in the buffer.
            if (charPos >= cmdLine.length()) {
                showingOutput = true;
                // Any command containing "clear" wipes the buffer and adds no lines of its own.
                if (cmdLine.contains("clear")) {
                    bgLines.clear();
                } else {
                    bgLines.add(cmdLine);
                    for (int i = 1; i < DEMO_SEQUENCES[cmdIndex].length; i++) {
                        bgLines.add(DEMO_SEQUENCES[cmdIndex][i]);
                    }
                    // Adds a blank spacer line between sequences.
                    bgLines.add("");
                }
                // Keeps at most 60 lines by dropping the oldest first.
                while (bgLines.size() > 60) {
                    bgLines.remove(0);
                }
                // Set on the same tick the output appears, so OUTPUT_PAUSE ticks pass before the
                // next sequence begins.
                pauseTicks = OUTPUT_PAUSE;
            }
        }
    }

    public static void render(GuiGraphics g, int width, int height) {
        Font font = Minecraft.getInstance().font;

        g.fill(0, 0, width, height, COLOR_BG);

        // Faint scanlines every third row
        for (int i = 0; i < height; i += 3) {
            g.fill(0, i, width, i + 1, 0x0A000000);
        }

        int lineH = 10;
        // Only the newest lines that fit are drawn. For example, a height of 240 shows the last 24
        // lines.
        int maxVisLines = height / lineH;
        int startIdx = Math.max(0, bgLines.size() - maxVisLines);
        int renderY = 5;

        for (int i = startIdx; i < bgLines.size(); i++) {
            String line = bgLines.get(i);
            g.drawString(font, line, 5, renderY, dimColor(lineColor(line)), false);
            renderY += lineH;
        }

        // The command being typed is drawn on the row just below the last buffered line.
        if (!showingOutput && pauseTicks <= 0 && cmdIndex < DEMO_SEQUENCES.length) {
            String cmdLine = DEMO_SEQUENCES[cmdIndex][0];
            String partial = cmdLine.substring(0, Math.min(charPos, cmdLine.length()));
            int color = dimColor(COLOR_PROMPT);
            g.drawString(font, partial, 5, renderY, color, false);
            // The cursor is shown for 10 ticks and then hidden for 10.
            if ((animTick / 10) % 2 == 0) {
                g.drawString(font, "_", 5 + font.width(partial), renderY, color, false);
            }
        }
    }

    public static int getAnimTick() { return animTick; }

    private static int dimColor(int color) {
        // Replaces only the alpha byte, so 0xFF00FF41 becomes 0x3000FF41.
        return (color & 0x00FFFFFF) | (DIM_ALPHA << 24);
    }

    /**
     * The first matching test wins. Because the error and warning tests come before the prompt
     * test, a prompt line containing "WARN" would be colored as a warning.
     */
    private static int lineColor(String line) {
        if (line == null || line.isEmpty()) return COLOR_TEXT;
        if (line.contains("ERROR") || line.contains("bash:")) return COLOR_ERROR;
        if (line.contains("WARNING") || line.contains("WARN")) return COLOR_WARN;
        if (line.contains("[SUCCESS]")) return COLOR_SUCCESS;
        if (line.startsWith("===") || line.startsWith("LinuxCraft") || line.startsWith("Available"))
            return COLOR_HEADER;
        if (line.startsWith("user@")) return COLOR_PROMPT;
        if (line.startsWith("  [")) return COLOR_LIST;
        if (line.contains("Compiling")) return COLOR_COMPILE;
        return COLOR_TEXT;
    }
}
