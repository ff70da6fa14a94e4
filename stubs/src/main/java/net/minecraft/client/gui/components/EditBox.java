// Stand-in for Minecraft's EditBox: a one-line text field with a cursor.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int cursor;
    private int displayPos;
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private int textColorUneditable = 0x707070;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setBordered(boolean bordered) { this.bordered = bordered; }

    public void setTextColor(int color) { this.textColor = color; }

    public void setTextColorUneditable(int color) { this.textColorUneditable = color; }

    public String getValue() { return value; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        // No change listener is called, as the game's setValue would do.
        cursor = value.length();
    }

    private boolean takesInput() {
        return visible && isFocused();
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!takesInput() || c < ' ' || c == 127 || c == '\u00a7') return false;
        if (value.length() < maxLength) {
            value = value.substring(0, cursor) + c + value.substring(cursor);
            cursor++;
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!takesInput()) return false;
        // Modifiers are ignored: there is no selection, clipboard or word-wise movement, all of
        // which the game's text field has.
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursor > 0) {
                    value = value.substring(0, cursor - 1) + value.substring(cursor);
                    cursor--;
                }
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (cursor < value.length()) value = value.substring(0, cursor) + value.substring(cursor + 1);
            }
            case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
            case GLFW.GLFW_KEY_HOME -> cursor = 0;
            case GLFW.GLFW_KEY_END -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int textX = x, textY = y;
        int inner = width;
        if (bordered) {
            graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
            graphics.fill(x, y, x + width, y + height, 0xFF000000);
            textX = x + 4;
            textY = y + (height - 8) / 2;
            inner = width - 8;
        }
        // Scrolls sideways so the cursor (one character cell) stays inside the box.
        int fit = Math.max(1, inner / font.width("_") - 1);
        displayPos = Math.max(Math.min(displayPos, cursor), cursor - fit);
        String shown = value.substring(displayPos, Math.min(value.length(), displayPos + fit));
        int color = active ? textColor : textColorUneditable;
        if (!shown.isEmpty()) graphics.drawString(font, shown, textX, textY, color, true);
        // The cursor is a steady underscore, where the game blinks it and draws a bar when it is
        // not at the end.
        if (isFocused()) graphics.drawString(font, "_", textX + font.width(value.substring(displayPos, cursor)), textY, color, true);
    }
}
