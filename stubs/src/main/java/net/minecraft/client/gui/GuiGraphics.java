// Stand-in for Minecraft's GuiGraphics: paints fills and text into a headless image at GUI scale 2.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;

public class GuiGraphics {
    private static final int SCALE = 2;
    private static final java.awt.Font MONO;

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        // Sized so that one character advances 6 GUI pixels, as Font.width counts.
        java.awt.Font base = new java.awt.Font("DejaVu Sans Mono", java.awt.Font.PLAIN, 100);
        double advance = base.getStringBounds("M", new FontRenderContext(null, false, true)).getWidth();
        MONO = base.deriveFont((float) (100 * 6 / advance));
    }

    private final int guiWidth, guiHeight;
    private final BufferedImage image;
    private final Graphics2D g2;
    private final PoseStack pose = new PoseStack();
    /**
     * Keeps every drawn string for later reading, which the game's GuiGraphics does not do.
     */
    private final List<String> drawnStrings = new ArrayList<>();

    /**
     * Paints into an in-memory image at twice the GUI size, where the game draws through its
     * render buffers to the window.
     */
    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        image = new BufferedImage(guiWidth * SCALE, guiHeight * SCALE, BufferedImage.TYPE_INT_ARGB);
        g2 = image.createGraphics();
        g2.setColor(Color.BLACK);
        g2.fillRect(0, 0, image.getWidth(), image.getHeight());
        g2.setComposite(AlphaComposite.SrcOver);
        g2.setFont(MONO);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    public int guiWidth() { return guiWidth; }

    public int guiHeight() { return guiHeight; }

    public PoseStack pose() { return pose; }

    public BufferedImage image() { return image; }

    public List<String> drawnStrings() { return drawnStrings; }

    private void applyPose() {
        Matrix4f m = pose.matrix();
        AffineTransform t = AffineTransform.getScaleInstance(SCALE, SCALE);
        // Only the 2D scale, shear and translation of the pose are used, where the game applies
        // the whole matrix, depth included.
        t.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        g2.setTransform(t);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        if ((color >>> 24) == 0) return;
        applyPose();
        g2.setColor(new Color(color, true));
        g2.fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawnStrings.add(text);
        // As in the game, a text colour whose top six bits are clear is drawn opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        applyPose();
        if (shadow) {
            int r = (color >> 16 & 0xFF) / 4, g = (color >> 8 & 0xFF) / 4, b = (color & 0xFF) / 4;
            paintText(text, x + 1, y + 1, (color & 0xFF000000) | r << 16 | g << 8 | b);
        }
        paintText(text, x, y, color);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        drawString(font, s, x - font.width(s) / 2, y, color);
    }

    private void paintText(String text, int x, int y, int color) {
        g2.setColor(new Color(color, true));
        // One glyph per 6-pixel cell, baseline 7 pixels below the top, like the game's font.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != ' ') g2.drawString(String.valueOf(c), x + 6f * i, y + 7f);
        }
    }
}
