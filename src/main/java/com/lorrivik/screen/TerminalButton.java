package com.lorrivik.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;

/**
 * Button in the terminal look of the mod's screens: dark fill, green border and a centred green
 * label. An inactive button is drawn in grey and ignores clicks.
 */
public class TerminalButton extends AbstractButton {

    /**
     * ARGB values with a leading FF for full alpha. With a zero alpha, fill would draw nothing
     * visible.
     */
    private static final int COLOR_BG =       0xFF0D1117;
    private static final int COLOR_BORDER =   0xFF00FF41;
    private static final int COLOR_TEXT =     0xFF00FF41;
    private static final int COLOR_INACTIVE = 0xFF555555;

    private final Runnable onPress;

    public TerminalButton(int x, int y, int width, int height, Component message, Runnable onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void onPress() {
        onPress.run();
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        Font font = Minecraft.getInstance().font;
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();
        // Inactive only changes the colours here; the class doc states that clicks are ignored.
        int border = active ? COLOR_BORDER : COLOR_INACTIVE;

        g.fill(x, y, x + w, y + h, COLOR_BG);
        // Four 1-pixel strips make the border, as on the terminal panels.
        g.fill(x, y, x + w, y + 1, border);
        // The bottom and right strips sit at y + h - 1 and x + w - 1, inside the box, so the
        // border never grows the widget.
        g.fill(x, y + h - 1, x + w, y + h, border);
        g.fill(x, y, x + 1, y + h, border);
        g.fill(x + w - 1, y, x + w, y + h, border);

        // The glyphs are 8 pixels tall, so (h - 8) / 2 centres the label vertically.
        String label = getMessage().getString();
        // Integer centring: a 40-wide label in a 100-wide button starts at x + 30. A label wider
        // than the button starts left of x. The final false draws with no shadow.
        g.drawString(font, label, x + (w - font.width(label)) / 2, y + (h - 8) / 2,
                active ? COLOR_TEXT : COLOR_INACTIVE, false);
    }
}
