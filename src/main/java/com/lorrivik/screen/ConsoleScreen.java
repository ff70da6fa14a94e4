package com.lorrivik.screen;

import com.lorrivik.ComputerDataManager;
import com.lorrivik.data.ComputerData;
import com.lorrivik.menu.ConsoleMenu;
import com.lorrivik.network.MarkBootSeenPayload;
import com.lorrivik.network.Networking;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import org.lwjgl.glfw.GLFW;

/**
 * Terminal container screen: boot animation, scrolling output, a single command line, compile
 * progress and virus effects.
 */
public class ConsoleScreen extends AbstractContainerScreen<ConsoleMenu> {

    // ── Colors ────────────────────────────────────────────────────────────────
    private static final int COLOR_BG         = 0xFF0D1117;
    private static final int COLOR_BORDER     = 0xFF00FF41;
    private static final int COLOR_TEXT       = 0xFF00FF41;
    private static final int COLOR_PROMPT     = 0xFF39FF14;
    private static final int COLOR_ERROR      = 0xFFFF4444;
    private static final int COLOR_WARN       = 0xFFFFAA00;
    private static final int COLOR_HEADER     = 0xFF00CCFF;
    private static final int COLOR_SUCCESS    = 0xFF44FF88;
    private static final int COLOR_COMPILE    = 0xFFBF5FFF;
    private static final int COLOR_LIST       = 0xFF88FF88;

    // ── Layout ────────────────────────────────────────────────────────────────
    private static final int MAX_LINES = 18;
    private static final int LINE_H    = 9;

    // ── State ─────────────────────────────────────────────────────────────────
    private EditBox inputBox;
    private final List<String> displayLines = new ArrayList<>();
    private int scrollOffset = 0;
    // The virus countdown starts when the screen is made; init runs again on a resize and keeps it.
    private int ticksOpen = 0;
    /**
     * Counted in containerTick, so the delay is the same at any frame rate.
     */
    private static final int VIRUS_CLOSE_TICKS = 600; // 30 s at 20 TPS

    // ── Idle glitch effect for virus ─────────────────────────────────────────
    private final Random rng = new Random();

    // ── Boot animation ────────────────────────────────────────────────────────
    private static final int BOOT_DURATION  = 1200; // 60s at 20 TPS
    private boolean showBootAnim            = false;
    private int     bootAnimTicks           = 0;

    public ConsoleScreen(ConsoleMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth  = 320;
        this.imageHeight = 240;
        // Labels are pushed far off-screen; renderLabels is also empty.
        this.inventoryLabelY = 10000;
        this.titleLabelY     = 10000;
    }

    @Override
    protected void init() {
        super.init();

        // Boot animation: only on first open if not yet seen
        LocalPlayer lp = Minecraft.getInstance().player;
        if (lp != null) {
            ComputerData pd = ComputerDataManager.get(lp);
            if (!pd.isBootAnimSeen()) {
                showBootAnim  = true;
                bootAnimTicks = 0;
                // Mark seen immediately, locally and on the server
                pd.setBootAnimSeen(true);
                Networking.sendToServer(new MarkBootSeenPayload());
            }
        }
        // Top-left of the centred 320x240 panel; the same formula is repeated in renderBg.
        int x = (this.width  - imageWidth)  / 2;
        int y = (this.height - imageHeight) / 2;

        // ── Single input line at the bottom ───────────────────────────────────
        inputBox = new EditBox(font,
                x + 16, y + imageHeight - 20, imageWidth - 28, 12, Component.literal(""));
        inputBox.setMaxLength(256);
        inputBox.setBordered(false);
        inputBox.setTextColor(COLOR_PROMPT);
        inputBox.setTextColorUneditable(0xFF00AA28);
        inputBox.setFocused(true);
        addRenderableWidget(inputBox);

        // Restore output lines from menu
        displayLines.clear();
        displayLines.addAll(menu.getOutputLines());
        scrollToBottom();
    }

    private void scrollToBottom() {
        // Offset of the first visible row; 25 lines with 18 shown gives 7, fewer lines gives 0.
        scrollOffset = Math.max(0, displayLines.size() - visibleLines());
    }

    /** Output rows on screen: the virus banner takes two of them. */
    private int visibleLines() {
        LocalPlayer lp = Minecraft.getInstance().player;
        return lp != null && ComputerDataManager.get(lp).isVirusActive() ? MAX_LINES - 2 : MAX_LINES;
    }

    @Override
    protected void containerTick() {
        super.containerTick();

        // Boot animation ticks
        if (showBootAnim) {
            bootAnimTicks++;
            if (bootAnimTicks >= BOOT_DURATION) showBootAnim = false;
            // While booting, compile ticking and output flushing are paused.
            return;
        }

        // Compile progress only advances while this screen ticks.
        menu.tickCompile();

        pullNewOutputLines();

        // Virus auto-close countdown, one step a tick: 20 a second, so the 600-count limit closes
        // the screen after 30 seconds.
        if (ComputerDataManager.get(minecraft.player).isVirusActive() && ++ticksOpen >= VIRUS_CLOSE_TICKS) {
            this.onClose();
        }
    }

    /** Pull any new output lines from the menu, wrapped, and keep the menu's history in sync. */
    private void pullNewOutputLines() {
        List<String> newLines = menu.getNewOutputLines();
        if (!newLines.isEmpty()) {
            List<String> wrapped = ConsoleMenu.wrapLines(newLines, 46);
            displayLines.addAll(wrapped);
            menu.getOutputLines().addAll(wrapped);
            scrollToBottom();
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Any key skips boot animation
        if (showBootAnim) {
            showBootAnim = false;
            return true;
        }
        // When the input box is focused, intercept Enter and the inventory key
        // (E) before Minecraft's key-handling loop can consume them and close
        // the container screen.
        if (inputBox.isFocused()) {
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                String cmd = inputBox.getValue().trim();
                if (!cmd.isEmpty()) {
                    // Both paths send the command to the menu; clear only empties the view, and
                    // other commands reload the full history.
                    if (cmd.equalsIgnoreCase("clear")) {
                        menu.processCommand(cmd);
                        displayLines.clear();
                    } else {
                        menu.processCommand(cmd);
                        displayLines.clear();
                        displayLines.addAll(menu.getOutputLines());
                    }
                    if (minecraft.player != null) {
                        // Also sent to the server as a chat command prefixed with terminal.
                        minecraft.player.connection.sendCommand("terminal " + cmd);
                    }
                    inputBox.setValue("");
                    scrollToBottom();
                }
                return true;
            }
            // Intercept the inventory key so it types into the box
            // instead of closing the screen.
            if (minecraft.options.keyInventory.matches(keyCode, scanCode)) {
                return true; // consume – do nothing
            }
            // Box first, so editing keys are taken before the arrow scroll and super handling.
            if (inputBox.keyPressed(keyCode, scanCode, modifiers)) return true;
        }
        // Scroll output with the arrow keys
        if (keyCode == GLFW.GLFW_KEY_UP) {
            scrollOffset = Math.max(0, scrollOffset - 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            // Upper bound is the same max offset as scrollToBottom, so scrolling never shows past
            // the last line.
            scrollOffset = Math.min(scrollOffset + 1, Math.max(0, displayLines.size() - visibleLines()));
            return true;
        }
        // Let Escape close the screen
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (showBootAnim) return true;
        if (inputBox.charTyped(codePoint, modifiers)) return true;
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (showBootAnim) return true;
        // Any scroll amount moves one line; zero counts as downward.
        if (scrollY > 0) {
            scrollOffset = Math.max(0, scrollOffset - 1);
        } else {
            scrollOffset = Math.min(scrollOffset + 1, Math.max(0, displayLines.size() - visibleLines()));
        }
        return true;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width  - imageWidth)  / 2;
        int y = (this.height - imageHeight) / 2;

        boolean virusActive = false;
        if (Minecraft.getInstance().player != null) {
            virusActive = ComputerDataManager.get(Minecraft.getInstance().player).isVirusActive();
        }

        // Background
        guiGraphics.fill(x, y, x + imageWidth, y + imageHeight, COLOR_BG);

        // CRT scanlines (every 3 px)
        for (int i = 0; i < imageHeight; i += 3) {
            guiGraphics.fill(x + 1, y + i, x + imageWidth - 1, y + i + 1, 0x0F000000);
        }

        // Virus glitch: random colored rectangle flicker
        if (virusActive && rng.nextInt(8) == 0) {
            int glitchY = y + rng.nextInt(imageHeight);
            int glitchX = x + rng.nextInt(imageWidth / 2);
            guiGraphics.fill(glitchX, glitchY,
                    glitchX + rng.nextInt(60) + 20, glitchY + 2, 0x44FF0000);
        }

        // Outer border
        guiGraphics.fill(x,                 y,                 x + imageWidth,     y + 1,             COLOR_BORDER);
        guiGraphics.fill(x,                 y + imageHeight-1, x + imageWidth,     y + imageHeight,   COLOR_BORDER);
        guiGraphics.fill(x,                 y,                 x + 1,              y + imageHeight,   COLOR_BORDER);
        guiGraphics.fill(x + imageWidth-1,  y,                 x + imageWidth,     y + imageHeight,   COLOR_BORDER);

        // Header bar
        guiGraphics.fill(x + 1, y + 1, x + imageWidth - 1, y + 13, 0xFF161B22);
        guiGraphics.fill(x + 1, y + 13, x + imageWidth - 1, y + 14, COLOR_BORDER);
        String header = "\u25cf LinuxCraft Terminal  [RAM: " + menu.getRamMB()
                + "MB | HB: " + menu.getFlashSlots() + "/9]";
        if (virusActive) header += " [!VIRUS!]";
        guiGraphics.drawString(font, header, x + 5, y + 3,
                virusActive ? COLOR_ERROR : COLOR_HEADER, false);

        // Virus warning bar (replaces 2 output lines)
        if (virusActive) {
            // Clamped at 0, so the banner never shows a negative count.
            int secsLeft = Math.max(0, (VIRUS_CLOSE_TICKS - ticksOpen) / 20);
            String virusMsg = "WARNING: VIRUS ACTIVE - Terminal closing in " + secsLeft + "s - run 'antivirus'";
            guiGraphics.drawString(font, virusMsg, x + 4, y + 15, COLOR_ERROR, false);
        }

        // Output lines – reduce visible lines when virus banner takes space
        int lineStartY  = virusActive ? y + 25 : y + 16;
        int lineY       = lineStartY;
        int visibleLines = virusActive ? MAX_LINES - 2 : MAX_LINES;
        int end = Math.min(displayLines.size(), scrollOffset + visibleLines);

        for (int i = scrollOffset; i < end; i++) {
            String line = displayLines.get(i);
            // Virus glitch: randomly corrupt one character in some lines
            if (virusActive && rng.nextInt(30) == 0) {
                line = glitchLine(line);
            }
            guiGraphics.drawString(font, line, x + 4, lineY, lineColor(line), false);
            lineY += LINE_H;
        }

        // Compile progress bar
        if (menu.isCompiling()) {
            int barY = y + imageHeight - 40;
            int bw   = imageWidth - 20;
            // Max with 1 avoids dividing by zero when total ticks is 0.
            float pct = (float) menu.getCompileProgress() / Math.max(1, menu.getCompileTotalTicks());
            guiGraphics.fill(x + 10, barY, x + 10 + bw, barY + 7, 0xFF1A0A2E);
            guiGraphics.fill(x + 10, barY, x + 10 + (int)(pct * bw), barY + 7, COLOR_COMPILE);
            int shimX = x + 10 + (int)(pct * bw) - 3;
            // The shimmer is hidden until the fill is more than 3 pixels wide.
            if (shimX > x + 10) guiGraphics.fill(shimX, barY, shimX + 3, barY + 7, 0xFFFFFFFF);
            guiGraphics.drawString(font,
                    "Compiling: " + menu.getCompilingRecipe() + " [" + (int)(pct * 100) + "%]",
                    x + 10, barY - 10, COLOR_COMPILE, false);
        }

        // Single input row at the bottom
        guiGraphics.fill(x + 1, y + imageHeight - 25, x + imageWidth - 1, y + imageHeight - 24, COLOR_BORDER);
        guiGraphics.drawString(font, "$", x + 4, y + imageHeight - 21, COLOR_PROMPT, false);

        // Scroll bar
        if (displayLines.size() > MAX_LINES) {
            int trackH  = LINE_H * MAX_LINES;
            // Thumb height is proportional to the visible share, minimum 4 pixels; 162 track
            // pixels with 18 of 36 lines gives 81.
            int thumbH  = Math.max(4, trackH * MAX_LINES / displayLines.size());
            // Guarded by size > MAX_LINES, so the divisor is at least 1 anyway.
            int thumbY  = y + 15 + (trackH - thumbH) * scrollOffset / Math.max(1, displayLines.size() - visibleLines());
            guiGraphics.fill(x + imageWidth - 4, y + 15, x + imageWidth - 1, y + 15 + trackH, 0xFF1A2A1A);
            guiGraphics.fill(x + imageWidth - 4, thumbY, x + imageWidth - 1, thumbY + thumbH, 0xFF00AA28);
        }
    }

    /** Replaces one random character in a line with a glitch symbol for virus effects. */
    private String glitchLine(String line) {
        if (line.isEmpty()) return line;
        char[] chars = line.toCharArray();
        int pos = rng.nextInt(chars.length);
        // Codes 33 to 112, all printable ASCII with no spaces.
        chars[pos] = (char)(33 + rng.nextInt(80)); // random printable char
        return new String(chars);
    }

    private int lineColor(String line) {
        if (line == null || line.isEmpty()) return COLOR_TEXT;
        // Checks run in order, so a line with both ERROR and WARN is shown as an error.
        if (line.contains("ERROR") || line.contains("bash:") || line.contains("CRITICAL") || line.contains("VIRUS")) return COLOR_ERROR;
        if (line.contains("WARNING") || line.contains("WARN")) return COLOR_WARN;
        if (line.contains("[SUCCESS]")) return COLOR_SUCCESS;
        if (line.startsWith("==="))    return COLOR_HEADER;
        if (line.startsWith("LinuxCraft")) return COLOR_HEADER;
        if (line.startsWith("Available"))  return COLOR_HEADER;
        if (line.startsWith("==>"))        return COLOR_HEADER;
        if (line.startsWith("user@"))      return COLOR_PROMPT;
        if (line.startsWith("  ["))        return COLOR_LIST;
        return COLOR_TEXT;
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Intentionally empty – no vanilla container label text
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (showBootAnim) {
            renderBootAnimation(guiGraphics);
            return;
        }
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        pullNewOutputLines();
    }

    // ── Tux ASCII art ─────────────────────────────────────────────────────────
    // Minimal Tux the penguin in ASCII
    private static final String[] TUX = {
        "    .---.    ",
        "   (  ^  )   ",
        "   | o o |   ",
        "    | = |    ",
        "   /|   |    ",
        "  / '---' /  ",
        "  '--TUX--'  "
    };

    private static final String[] BOOT_MSGS = {
        "Booting LinuxCraft OS...",
        "Loading kernel modules...",
        "Mounting filesystems...",
        "Starting RAM subsystem...",
        "Initializing network stack...",
        "Loading terminal emulator...",
        "Applying system patches...",
        "Ready."
    };

    private void renderBootAnimation(GuiGraphics guiGraphics) {
        // Dark background with subtle CRT scanlines
        guiGraphics.fill(0, 0, width, height, COLOR_BG);
        for (int i = 0; i < height; i += 3)
            guiGraphics.fill(0, i, width, i + 1, 0x0A000000);

        // ── Tux rocking animation ─────────────────────────────────────────────
        // Rock left/right using a sine wave for fluid motion
        float rock = (float) Math.sin(bootAnimTicks * 0.08) * 12f;
        int cx = width / 2;
        int tuxTop = height / 2 - 60;

        // Draw Tux shifted by rock offset
        for (int i = 0; i < TUX.length; i++) {
            // Each row is offset in proportion to its distance from the middle row, so the figure
            // tilts rather than slides: top rows move against the swing, bottom rows with it.
            float lineRock = rock * ((i - TUX.length / 2f) / TUX.length);
            int lx = cx - font.width(TUX[i]) / 2 + (int) lineRock;
            int ly = tuxTop + i * LINE_H;
            // Top row white, face rows yellow, body green
            int col = (i == 0) ? 0xFFFFFFFF : (i < 3) ? 0xFFFFCC00 : COLOR_TEXT;
            guiGraphics.drawString(font, TUX[i], lx, ly, col, false);
        }

        // Title above Tux
        String hdr = "  L I N U X  ";
        // Centered with letter-spacing effect by drawing at scale 1.5
        guiGraphics.pose().pushPose();
        float scale = 1.5f;
        guiGraphics.pose().translate(cx, tuxTop - 20, 0);
        guiGraphics.pose().scale(scale, scale, 1f);
        // Drawn at scaled origin, so the half-width offset centres it on cx at 1.5x.
        guiGraphics.drawString(font, hdr, -font.width(hdr) / 2, 0, COLOR_TEXT, false);
        guiGraphics.pose().popPose();

        // Subline under title
        String tag = "The terminal is your home.";
        guiGraphics.drawString(font, tag, cx - font.width(tag) / 2, tuxTop - 8, 0xFF335533, false);

        // ── Loading bar ───────────────────────────────────────────────────────
        float progress = bootAnimTicks / (float) BOOT_DURATION;
        int barW   = 220;
        int barX   = cx - barW / 2;
        int barY   = height / 2 + 55;

        // Outer border
        guiGraphics.fill(barX - 1, barY - 1, barX + barW + 1, barY + 7, COLOR_BORDER);
        guiGraphics.fill(barX,     barY,     barX + barW,     barY + 6, COLOR_BG);
        // Fill
        guiGraphics.fill(barX, barY, barX + (int)(barW * progress), barY + 6, COLOR_BORDER);
        // Shimmer on leading edge
        if ((bootAnimTicks / 10) % 2 == 0) {
            int curX = barX + (int)(barW * progress);
            guiGraphics.fill(curX, barY, curX + 2, barY + 6, 0xFFFFFFFF);
        }

        // Status message synced to bar progress
        int msgIdx = Math.min((int)(progress * BOOT_MSGS.length), BOOT_MSGS.length - 1);
        String msg = "> " + BOOT_MSGS[msgIdx];
        if ((bootAnimTicks / 8) % 2 == 0) msg += "_"; // blinking cursor, toggles every 8 ticks
        guiGraphics.drawString(font, msg, cx - font.width(msg) / 2, barY + 12, 0xFF00AA28, false);

        // Hint
        String skip = "[ Press any key to skip ]";
        guiGraphics.drawString(font, skip, cx - font.width(skip) / 2, barY + 25, 0xFF223322, false);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
