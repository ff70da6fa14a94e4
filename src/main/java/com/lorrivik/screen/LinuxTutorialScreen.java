/*
 * Shows a full-screen fake terminal that types out the translated tutorial text a few characters
 * per tick, then accepts a few mock shell commands whose replies are typed out the same way. The
 * constructor resolves every tutorial line once. init sizes the terminal and resets all animation
 * and output state. Each tick advances two separate cursors, one over tutorialLines and one over
 * the twQueue of command output, and render rebuilds the visible text from both through
 * getCombinedLines. Any key or character typed during the tutorial animation only skips it; after
 * that, input reaches the edit box.
 */
package com.lorrivik.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * LinuxTutorialScreen — полный терминальный туториал.
 * - Текст печатается символ за символом (эффект печатной машинки)
 * - Поддерживаемые команды работают как в игре
 * - Можно печатать команды напрямую
 */
public class LinuxTutorialScreen extends Screen {

    private static final int COLOR_BG        = 0xFF0D1117;
    private static final int COLOR_TEXT      = 0xFF00FF41;
    private static final int COLOR_BORDER    = 0xFF00FF41;
    private static final int COLOR_HEADER    = 0xFF00CCFF;
    private static final int COLOR_PROMPT    = 0xFF39FF14;
    private static final int COLOR_WARN      = 0xFFFFAA00;
    private static final int COLOR_SUCCESS   = 0xFF44FF88;
    private static final int COLOR_LIST      = 0xFF88FF88;
    private static final int COLOR_ERROR     = 0xFFFF4444;

    /**
     * Row height in pixels, used both to draw text rows and to turn the text area height into a
     * row count.
     */
    private static final int LINE_H  = 9;
    /**
     * Each unit either reveals one character or steps to the next line, so an empty line still
     * costs one unit.
     */
    private static final int CHARS_PER_TICK = 4; // скорость печатной машинки

    private final Screen parent;
    /**
     * Filled once in the constructor and never changed afterwards; the typewriter only controls
     * how much of it getCombinedLines returns.
     */
    private final List<String> tutorialLines = new ArrayList<>();
    /**
     * Holds finished command echoes and replies, shown after the tutorial text; init and the clear
     * command empty it.
     */
    private final List<String> displayLines  = new ArrayList<>();

    /**
     * Index of the first combined row drawn; render shows rows from here up to scrollOffset +
     * maxVisibleLines - 1.
     */
    private int scrollOffset    = 0;
    private int maxVisibleLines;

    // Анимация печатной машинки — текущая строка и позиция символа
    private int  typewriterLine = 0;
    /**
     * Number of characters of the current tutorial line already revealed; it returns to 0 whenever
     * the line advances.
     */
    private int  typewriterChar = 0;
    private int  typewriterDelay = 0;
    /**
     * Once true, getCombinedLines returns every tutorial line in full, and keys and characters go
     * to the edit box instead of skipping.
     */
    private boolean tutorialDone = false;

    private EditBox inputBox;

    // Для диалогового режима — показываем вывод команды
    private final List<String> twQueue = new ArrayList<>(); // очередь строк для печатной машинки
    /**
     * Lines of twQueue before this index have already been moved into displayLines.
     */
    private int twLine = 0;
    private int twChar = 0;

    public LinuxTutorialScreen(Screen parent) {
        super(Component.literal("Tutorial"));
        this.parent = parent;
        buildTutorial();
    }

    /**
     * Resolves the key to text immediately, so the stored tutorial keeps the language that was
     * active when the screen was built.
     */
    private static String T(String key) { return Component.translatable(key).getString(); }

    /**
     * Empty strings are real rows: render draws them as spacers and the typewriter spends one unit
     * passing each.
     */
    private void buildTutorial() {
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.section.start"));
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.start.1"));
        tutorialLines.add(T("lorrivik.tutorial.start.2a"));
        tutorialLines.add(T("lorrivik.tutorial.start.2b"));
        tutorialLines.add(T("lorrivik.tutorial.start.3"));
        tutorialLines.add(T("lorrivik.tutorial.start.4"));
        tutorialLines.add(T("lorrivik.tutorial.start.5"));
        tutorialLines.add(T("lorrivik.tutorial.start.6a"));
        tutorialLines.add(T("lorrivik.tutorial.start.6b"));
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.section.upgrades"));
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.upgrades.ram1"));
        tutorialLines.add(T("lorrivik.tutorial.upgrades.ram2"));
        tutorialLines.add(T("lorrivik.tutorial.upgrades.rom"));
        tutorialLines.add(T("lorrivik.tutorial.upgrades.flash"));
        tutorialLines.add(T("lorrivik.tutorial.upgrades.get"));
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.section.tiers"));
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.tier.basic"));
        tutorialLines.add(T("lorrivik.tutorial.tier.advanced"));
        tutorialLines.add(T("lorrivik.tutorial.tier.elite"));
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.section.commands"));
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.cmd.help"));
        tutorialLines.add(T("lorrivik.tutorial.cmd.status"));
        tutorialLines.add(T("lorrivik.tutorial.cmd.ls"));
        tutorialLines.add(T("lorrivik.tutorial.cmd.compile"));
        tutorialLines.add(T("lorrivik.tutorial.cmd.ram"));
        tutorialLines.add(T("lorrivik.tutorial.cmd.flash"));
        tutorialLines.add(T("lorrivik.tutorial.cmd.uname"));
        tutorialLines.add(T("lorrivik.tutorial.cmd.clear"));
        tutorialLines.add(T("lorrivik.tutorial.cmd.rm"));
        tutorialLines.add(T("lorrivik.tutorial.cmd.antivirus"));
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.section.world"));
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.world.play"));
        tutorialLines.add(T("lorrivik.tutorial.world.create"));
        tutorialLines.add(T("lorrivik.tutorial.world.delete"));
        tutorialLines.add(T("lorrivik.tutorial.world.back"));
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.section.tips"));
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.tips.rmb"));
        tutorialLines.add(T("lorrivik.tutorial.tips.scroll"));
        tutorialLines.add(T("lorrivik.tutorial.tips.arrows"));
        tutorialLines.add(T("lorrivik.tutorial.tips.shift"));
        tutorialLines.add("");
        tutorialLines.add(T("lorrivik.tutorial.footer"));
    }

    @Override
    protected void init() {
        // render repeats these same 320 by 240 numbers to place the frame, so both places must
        // change together.
        int termW = 320;
        int termH = 240;
        int termX = (width  - termW) / 2;
        int termY = (height - termH) / 2;
        // Rows that fit between the title bar and the input separator: (240 - 56) / 9 = 20.
        maxVisibleLines = (termH - 56) / LINE_H;

        // Сброс анимации
        typewriterLine  = 0;
        typewriterChar  = 0;
        typewriterDelay = 0;
        tutorialDone    = false;
        // init runs again whenever the window is resized, so a resize restarts the tutorial and
        // discards all command output.
        displayLines.clear();
        twQueue.clear();
        twLine = 0; twChar = 0;
        scrollOffset = 0;

        // The edit box sits on the bottom row beside the "$" that render draws, leaving 60 pixels
        // on the right for the back button.
        inputBox = new EditBox(font, termX + 12, termY + termH - 22,
                termW - 60, 12, Component.literal(""));
        inputBox.setMaxLength(128);
        inputBox.setBordered(false);
        inputBox.setTextColor(COLOR_PROMPT);
        inputBox.setFocused(true);
        addRenderableWidget(inputBox);

        addRenderableWidget(new TerminalButton(termX + termW - 48, termY + termH - 22, 44, 14,
                Component.translatable("lorrivik.tutorial.back_button"), () -> minecraft.setScreen(parent)));
    }

    @Override
    public void tick() {
        super.tick();

        // Печатная машинка для туториала
        if (!tutorialDone) {
            // For example, with two characters left on a line, one tick reveals both, steps to the
            // next line, and reveals that line's first character.
            int charsToReveal = CHARS_PER_TICK;
            while (charsToReveal > 0 && !tutorialDone) {
                if (typewriterLine >= tutorialLines.size()) {
                    tutorialDone = true; break;
                }
                String line = tutorialLines.get(typewriterLine);
                if (typewriterChar >= line.length()) {
                    typewriterLine++; typewriterChar = 0; charsToReveal--;
                } else {
                    typewriterChar++; charsToReveal--;
                }
            }
            scrollOffset = Math.max(0, typewriterLine - maxVisibleLines + 3);
        }

        // Печатная машинка для вывода команды
        if (!twQueue.isEmpty()) {
            // Command output is revealed at 8 units per tick, twice the tutorial speed;
            // getCombinedLines draws the unfinished line from twLine and twChar.
            int charsLeft = 8;
            while (charsLeft > 0 && !twQueue.isEmpty()) {
                // Emptying the queue at its end also stops getCombinedLines from adding a partial
                // line.
                if (twLine >= twQueue.size()) { twQueue.clear(); twLine = 0; twChar = 0; break; }
                String line = twQueue.get(twLine);
                if (twChar >= line.length()) {
                    displayLines.add(line);
                    twLine++; twChar = 0; charsLeft--;
                } else {
                    // Открываем ещё один символ текущей строки
                    twChar++; charsLeft--;
                }
            }
        }
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        if (!tutorialDone) {
            // A printable key (GLFW codes below Escape, the first key that types nothing) is
            // followed by its character, and charTyped skips on that, so the key is not also typed
            // into the input box.
            if (key < GLFW.GLFW_KEY_ESCAPE) return true;
            // пропустить туториал по любой клавише
            tutorialDone = true; typewriterLine = tutorialLines.size(); return true;
        }
        // Blank input is swallowed without being echoed.
        if (inputBox.isFocused() && (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER)) {
            String cmd = inputBox.getValue().trim();
            if (!cmd.isEmpty()) {
                // The echo goes straight into displayLines before the reply is queued, so it
                // appears at once, above the output that is still typing.
                displayLines.add("$ " + cmd);
                processInteractiveCommand(cmd);
                inputBox.setValue("");
            }
            return true;
        }
        // Keys the edit box consumes never reach the arrow-key scrolling below.
        if (inputBox.keyPressed(key, scan, mods)) return true;
        if (key == GLFW.GLFW_KEY_UP) { scrollOffset = Math.max(0, scrollOffset - 1); return true; }
        // Scrolling down stops at the content size minus the visible rows, or at 0 when everything
        // fits.
        if (key == GLFW.GLFW_KEY_DOWN) { scrollOffset = Math.min(scrollOffset + 1, Math.max(0, getContentSize() - maxVisibleLines)); return true; }
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public boolean charTyped(char c, int mods) {
        // During the animation a typed character only skips it and is never entered into the edit
        // box.
        if (!tutorialDone) { tutorialDone = true; typewriterLine = tutorialLines.size(); return true; }
        if (inputBox.charTyped(c, mods)) return true;
        return super.charTyped(c, mods);
    }

    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // Each wheel step moves two rows; positive sy scrolls toward earlier lines, within the
        // same bounds as the arrow keys.
        if (sy > 0) scrollOffset = Math.max(0, scrollOffset - 2);
        else scrollOffset = Math.min(scrollOffset + 2, Math.max(0, getContentSize() - maxVisibleLines));
        return true;
    }

    private void processInteractiveCommand(String cmd) {
        // Matching is case-insensitive and exact, so "help me" falls through to the default
        // branch; the not-found message keeps the original casing.
        String c = cmd.trim().toLowerCase();
        List<String> resp = new ArrayList<>();
        switch (c) {
            case "help"     -> {
                resp.add(T("lorrivik.tutorial.cmd.help"));
                resp.add(T("lorrivik.tutorial.cmd.status"));
                resp.add(T("lorrivik.tutorial.cmd.ls"));
                resp.add(T("lorrivik.tutorial.cmd.compile"));
                resp.add(T("lorrivik.tutorial.cmd.uname"));
                resp.add(T("lorrivik.tutorial.cmd.clear"));
            }
            case "uname"    -> { resp.add(T("lorrivik.tutorial.uname.1")); resp.add(T("lorrivik.tutorial.uname.2")); resp.add(T("lorrivik.tutorial.uname.3")); }
            case "status"   -> { resp.add(T("lorrivik.tutorial.status.1")); resp.add(T("lorrivik.tutorial.status.2")); resp.add(T("lorrivik.tutorial.status.3")); resp.add(T("lorrivik.tutorial.status.4")); resp.add(T("lorrivik.tutorial.status.5")); }
            case "ls"       -> { resp.add(T("lorrivik.tutorial.ls.1")); resp.add(T("lorrivik.tutorial.ls.2")); resp.add(T("lorrivik.tutorial.ls.3")); resp.add(T("lorrivik.tutorial.ls.4")); resp.add(T("lorrivik.tutorial.ls.5")); }
            // clear leaves resp empty, so the queue below is emptied too; any reply still typing
            // is dropped, along with the echo of clear itself.
            case "clear"    -> displayLines.clear();
            default         -> {
                // Only "compile" followed by more text matches here; a bare "compile" has no
                // trailing space after trimming, so it is reported as not found.
                if (c.startsWith("compile ")) { resp.add(T("lorrivik.tutorial.compile_error.1")); resp.add(T("lorrivik.tutorial.compile_error.2")); }
                else { resp.add("bash: " + cmd + ": " + T("lorrivik.tutorial.notfound")); resp.add(T("lorrivik.tutorial.tryhelp")); }
            }
        }
        // A new command replaces whatever reply was still typing, while lines that were already
        // finished stay in displayLines.
        twQueue.clear();
        twQueue.addAll(resp);
        twLine = 0; twChar = 0;
    }

    /**
     * Left empty; render fills the whole screen with its own background colour instead.
     */
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) {}

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        g.fill(0, 0, width, height, COLOR_BG);
        // One-pixel darker stripes every 3 pixels give a scanline look across the whole screen.
        for (int i = 0; i < height; i += 3) g.fill(0, i, width, i + 1, 0x0A000000);

        int termW = 320; int termH = 240;
        int x = (width  - termW) / 2;
        int y = (height - termH) / 2;

        g.fill(x, y, x + termW, y + termH, COLOR_BG);
        for (int i = 0; i < termH; i += 3) g.fill(x + 1, y + i, x + termW - 1, y + i + 1, 0x0F000000);
        g.fill(x, y, x + termW, y + 1, COLOR_BORDER);
        g.fill(x, y + termH - 1, x + termW, y + termH, COLOR_BORDER);
        g.fill(x, y, x + 1, y + termH, COLOR_BORDER);
        g.fill(x + termW - 1, y, x + termW, y + termH, COLOR_BORDER);

        g.fill(x + 1, y + 1, x + termW - 1, y + 13, 0xFF161B22);
        g.fill(x + 1, y + 13, x + termW - 1, y + 14, COLOR_BORDER);
        g.drawString(font, "● LinuxCraft Tutorial", x + 5, y + 3, COLOR_HEADER, false);

        // Separator above the input row. The 20 text rows start at y + 16 and end at y + 196,
        // above this line at y + 212.
        g.fill(x + 1, y + termH - 28, x + termW - 1, y + termH - 27, COLOR_BORDER);
        g.drawString(font, "$", x + 4, y + termH - 22, COLOR_PROMPT, false);

        int lineY = y + 16;
        int rendered = 0;
        // The list is rebuilt every frame from the typewriter state, so it always shows the latest
        // tick.
        List<String> combined = getCombinedLines();
        int end = Math.min(combined.size(), scrollOffset + maxVisibleLines);
        for (int i = scrollOffset; i < end; i++) {
            String line = combined.get(i);
            g.drawString(font, line, x + 4, lineY, lineColor(line), false);
            lineY += LINE_H;
            rendered++;
        }

        // Курсор печатной машинки
        if (!tutorialDone && rendered > 0) {
            // The cursor follows the last drawn row, which during the animation is the partial
            // tutorial line. It is drawn for 400 milliseconds and hidden for the next 400.
            int cursorY = y + 16 + (rendered - 1) * LINE_H;
            if ((System.currentTimeMillis() / 400) % 2 == 0) {
                g.drawString(font, "_", x + 4 + font.width(combined.get(Math.min(end - 1, combined.size() - 1))), cursorY, COLOR_TEXT, false);
            }
        }

        // Скроллбар
        int total = getContentSize();
        if (total > maxVisibleLines) {
            int trackH = maxVisibleLines * LINE_H;
            // Thumb height follows the visible share of rows but is never below 4 pixels; for
            // example, 50 rows give 180 * 20 / 50 = 72 pixels.
            int thumbH = Math.max(4, trackH * maxVisibleLines / total);
            // The value is at least 1, so the division in thumbY below never divides by zero.
            int maxScroll = Math.max(1, total - maxVisibleLines);
            // While typing, tick keeps the offset two rows past maxScroll, so it is capped here to
            // keep the thumb on its track.
            int thumbY = y + 15 + (trackH - thumbH) * Math.min(scrollOffset, maxScroll) / maxScroll;
            g.fill(x + termW - 4, y + 15, x + termW - 1, y + 15 + trackH, 0xFF1A2A1A);
            g.fill(x + termW - 4, thumbY, x + termW - 1, thumbY + thumbH, 0xFF00AA28);
        }

        // Widgets are drawn last, so they appear on top of the terminal frame.
        super.render(g, mx, my, pt);
    }

    /** Escape returns to the parent screen, as the back button does. */
    @Override
    public void onClose() { minecraft.setScreen(parent); }

    /** Возвращает объединённый список: готовые строки туториала + анимированные строки команды */
    private List<String> getCombinedLines() {
        // Order is tutorial lines, then finished command lines, then the command line still being
        // typed.
        List<String> result = new ArrayList<>();
        for (int i = 0; i < tutorialLines.size(); i++) {
            String line = tutorialLines.get(i);
            if (i < typewriterLine) {
                result.add(line);
            } else if (i == typewriterLine && !tutorialDone) {
                result.add(line.substring(0, Math.min(typewriterChar, line.length())));
                break;
            } else if (!tutorialDone) {
                break;
            } else {
                result.add(line);
            }
        }
        result.addAll(displayLines);
        if (!twQueue.isEmpty() && twLine < twQueue.size()) {
            String partialLine = twQueue.get(twLine).substring(0, Math.min(twChar, twQueue.get(twLine).length()));
            // An empty partial line adds no row, so a reply line adds a row only once it has shown
            // a character.
            if (!partialLine.isEmpty()) result.add(partialLine);
        }
        return result;
    }

    /**
     * Builds the full combined list only to count it; scroll limits and the scrollbar both depend
     * on this count.
     */
    private int getContentSize() {
        return getCombinedLines().size();
    }

    /**
     * The first matching rule wins, so an echo such as "$ ERROR" keeps the prompt colour.
     */
    private int lineColor(String line) {
        if (line == null || line.isEmpty()) return COLOR_TEXT;
        if (line.startsWith("==="))       return COLOR_HEADER;
        if (line.startsWith("●"))        return COLOR_HEADER;
        if (line.startsWith("-"))        return COLOR_SUCCESS;
        if (line.startsWith("$"))        return COLOR_PROMPT;
        // These test for the text anywhere in the line, unlike the prefix tests above.
        if (line.contains("ERROR") || line.contains("bash:")) return COLOR_ERROR;
        if (line.contains("OK") || line.contains("[SUCCESS]")) return COLOR_SUCCESS;
        if (line.startsWith("  ") && line.contains(":")) return COLOR_LIST;
        if (line.startsWith("[")) return COLOR_PROMPT;
        // Matches single-digit numbering such as "3. text"; "10. text" does not match, because its
        // second character is a digit.
        if (line.length() > 1 && Character.isDigit(line.charAt(0)) && line.charAt(1) == '.') return COLOR_PROMPT;
        return COLOR_TEXT;
    }
}
