/*
 * Plays a falling-character rain effect over a black screen for 200 ticks and then closes to the
 * game, unless Escape ends it sooner. init sizes a grid of columns and rows to the window and
 * gives each column a random head start, step period and trail length. Each tick dims every lit
 * cell by one, re-lights the cells under each moving head and its trail, and restarts columns
 * whose trail has left the bottom. render draws only cells that are still lit, at twice the normal
 * text size.
 */
package com.lorrivik.screen;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * MatrixRainScreen — матричный дождь поверх всего экрана.
 *
 * Использование:
 *   minecraft.setScreen(new MatrixRainScreen());
 *
 * Продолжительность: 10 секунд (200 тиков). Нажатие ESC закрывает досрочно.
 */
public class MatrixRainScreen extends Screen {

    /**
     * At 20 ticks per second this is 10 seconds; render divides the ticks left by 20 to show
     * seconds.
     */
    private static final int DURATION_TICKS = 200;

    private static final String CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                    "abcdefghijklmnopqrstuvwxyz" +
                    "0123456789" +
                    "@#$%&*!?<>[]{}|\\/-+=";

    // Размер символа в пикселях
    private static final int CELL_W = 6;
    private static final int CELL_H = 9;
    // Масштаб для крупных символов
    private static final int SCALE  = 2;

    private final Random rng = new Random();

    // Количество колонок
    private int numCols;
    // Количество строк на колонку (сколько ячеек)
    private int numRows;

    // Позиция «головы» каждой колонки (в строках)
    private int[] headY;
    // Период движения каждой колонки (тиков на строку)
    private int[] speed;
    // Длина "хвоста" каждой колонки
    private int[] trailLen;
    // Символы в каждой ячейке
    private char[][] colChars;
    // Яркость каждой ячейки (0 = пусто, >0 = яркость / задержка исчезновения)
    private int[][] brightness;

    /**
     * A head cell gets this value; a trail cell t rows behind gets 20 - 2t, so cells 10 or more
     * rows back gain nothing.
     */
    private static final int MAX_BRIGHT = 20;

    private int tick = 0;

    public MatrixRainScreen() {
        super(Component.literal("Matrix Rain"));
    }

    @Override
    protected void init() {
        // After scaling, each cell is 12 by 18 screen pixels; for example, a 960 by 540 window
        // gives 80 columns and 30 + 2 = 32 rows.
        numCols   = width / (CELL_W * SCALE);
        numRows   = height / (CELL_H * SCALE) + 2;
        headY     = new int[numCols];
        speed     = new int[numCols];
        trailLen  = new int[numCols];
        colChars  = new char[numCols][numRows];
        brightness= new int[numCols][numRows];

        for (int c = 0; c < numCols; c++) {
            // Heads start between 0 and numRows - 1 rows above the top, so columns enter at
            // different times.
            headY[c]    = -rng.nextInt(numRows);   // стартуют вразнобой сверху
            speed[c]    = 1 + rng.nextInt(3);       // 1 строка за 1-3 тика
            trailLen[c] = 5 + rng.nextInt(10);
            for (int r = 0; r < numRows; r++) {
                colChars[c][r] = randomChar();
            }
        }
        this.tick = 0;
    }

    private char randomChar() {
        return CHARS.charAt(rng.nextInt(CHARS.length()));
    }

    @Override
    public void tick() {
        tick++;
        // setScreen(null) returns straight to the game, not to any earlier screen.
        if (tick >= DURATION_TICKS) {
            Minecraft.getInstance().setScreen(null);
            return;
        }

        // Затухание яркости
        for (int c = 0; c < numCols; c++) {
            for (int r = 0; r < numRows; r++) {
                if (brightness[c][r] > 0) {
                    brightness[c][r]--;
                }
                // Случайно меняем символ для мерцания
                if (brightness[c][r] > 0 && rng.nextInt(8) == 0) {
                    colChars[c][r] = randomChar();
                }
            }
        }

        // Двигаем головы
        for (int c = 0; c < numCols; c++) {
            // A column with speed 3 moves on every third tick; speed 1 moves every tick.
            if (tick % speed[c] == 0) {
                headY[c]++;
                // Зажигаем строку на голове и хвосте
                int hy = headY[c];
                if (hy >= 0 && hy < numRows) {
                    colChars[c][hy] = randomChar();
                    for (int t = 0; t <= trailLen[c]; t++) {
                        int row = hy - t;
                        if (row >= 0 && row < numRows) {
                            // Trail cells keep the brighter of their current value and the new
                            // one, so an older, brighter trail is not dimmed.
                            brightness[c][row] = (t == 0) ? MAX_BRIGHT : Math.max(brightness[c][row], MAX_BRIGHT - t * 2);
                        }
                    }
                }
                // Сброс колонки
                if (hy >= numRows + trailLen[c]) {
                    // numRows is at least 2, so numRows / 2 is a positive bound; restarted heads
                    // begin closer to the top than at init.
                    headY[c]    = -rng.nextInt(numRows / 2);
                    speed[c]    = 1 + rng.nextInt(3);
                    trailLen[c] = 5 + rng.nextInt(10);
                }
            }
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) {
        g.fill(0, 0, width, height, 0xFF000000);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        renderBackground(g, mx, my, pt);

        g.pose().pushPose();
        // Drawing coordinates inside this pose are in unscaled units, so c * 6 and r * 9 become 12
        // and 18 screen pixels.
        g.pose().scale(SCALE, SCALE, 1.0f);

        for (int c = 0; c < numCols; c++) {
            int px = c * CELL_W;
            for (int r = 0; r < numRows; r++) {
                int b = brightness[c][r];
                if (b <= 0) continue;
                int py = r * CELL_H;

                int color = brightnessToColor(b, r == headY[c]);
                String ch = String.valueOf(colChars[c][r]);
                g.drawString(font, ch, px, py, color, false);
            }
        }

        g.pose().popPose();

        // Подсказка внизу
        int remaining = (DURATION_TICKS - tick) / 20;
        g.drawString(font, "[ ESC to exit | " + remaining + "s ]",
                width / 2 - 50, height - 15, 0x4400FF41, false);
    }

    private int brightnessToColor(int b, boolean isHead) {
        if (isHead) return 0xFFDDFFDD; // яркий белёсый-зелёный для головы
        // With MAX_BRIGHT at 20, the colour bands cover brightness 13 to 20, 8 to 12, 4 to 7 and 1
        // to 3.
        float ratio = (float) b / MAX_BRIGHT;
        if (ratio > 0.6f) return 0xFF00FF41;
        if (ratio > 0.35f) return 0xFF00BB30;
        if (ratio > 0.15f) return 0xFF006618;
        return 0xFF002208;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
