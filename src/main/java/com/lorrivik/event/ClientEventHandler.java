/*
 * Replaces vanilla client screens with the mod's own and draws a hotbar overlay. Title and
 * world-select screens are swapped as they open, and the title screen is also swapped at the end
 * of each client tick if a plain TitleScreen is showing. Opening the inventory is cancelled and
 * becomes a "terminal" command, unless a creative player holds Shift. The pause screen's options
 * button is rebuilt so it opens LinuxOptionsScreen. renderHotbarOverlay is registered as a GUI
 * layer by ClientModBusEventHandler; it reads the player's ComputerData, opens the BSOD screen
 * once per active period through the static bsodShown flag, and covers hotbar slots from the
 * flash-drive slot count up to the ninth.
 */
package com.lorrivik.event;

import com.lorrivik.ComputerDataManager;
import com.lorrivik.data.ComputerData;
import com.lorrivik.screen.BSODScreen;
import com.lorrivik.screen.LinuxOptionsScreen;
import com.lorrivik.screen.LinuxSelectWorldScreen;
import com.lorrivik.screen.LinuxTitleScreen;
import com.lorrivik.screen.MatrixRainScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Клиентские обработчики событий
 */
@Mod.EventBusSubscriber(modid = "lorrivik", value = Dist.CLIENT)
public class ClientEventHandler {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.getInstance();
            // The exact class comparison matches only a plain TitleScreen, so a screen whose class
            // is a subclass is left alone and is not replaced again on later ticks.
            if (mc.screen != null && mc.screen.getClass() == TitleScreen.class) {
                mc.setScreen(new LinuxTitleScreen());
            }
        }
    }

    /** Called by MatrixRainBlock on the client, so the block never loads the screen class itself. */
    public static void openMatrixRain() {
        Minecraft.getInstance().setScreen(new MatrixRainScreen());
    }

    /**
     * Used only to pick which slots glitch and their colours.
     */
    private static final Random RNG = new Random();
    // Track whether we already opened the BSOD screen while the BSOD is active
    private static boolean bsodShown = false;

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (event.getNewScreen() instanceof TitleScreen) {
            event.setNewScreen(new LinuxTitleScreen());
        } else if (event.getNewScreen() instanceof SelectWorldScreen) {
            event.setNewScreen(new LinuxSelectWorldScreen());
        } else if (event.getScreen() instanceof InventoryScreen) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null && player.isCreative() && Screen.hasShiftDown()) {
                return; // Shift in creative opens standard inventory
            }
            // Cancelling keeps the current screen in place; the command is queued with execute so
            // it runs on the client thread after this event returns.
            event.setCanceled(true);
            Minecraft.getInstance().execute(() -> {
                 // Send the "terminal" command to the server to open the Terminal
                 if (Minecraft.getInstance().player != null) {
                     Minecraft.getInstance().player.connection.sendCommand("terminal");
                 }
            });
        }
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof PauseScreen pauseScreen) {
            List<GuiEventListener> toRemove = new ArrayList<>();
            List<Button> toAdd = new ArrayList<>();

            // Matches are collected first and applied after the loop, so the listener list is not
            // changed while it is being iterated.
            for (GuiEventListener widget : event.getListenersList()) {
                if (widget instanceof Button btn) {
                    // Lowercased so the substring checks below ignore case; every button whose
                    // label contains any of these fragments is replaced, not just the first.
                    String msg = btn.getMessage().getString().toLowerCase();
                    // Match options button by common button labels in supported locales
                    if (msg.contains("option") || msg.contains("настройк") ||
                        msg.contains("einstellung") || msg.contains("paramètre") ||
                        msg.contains("opciones") || msg.contains("설정") || msg.contains("設定") ||
                        msg.contains("选项") || msg.contains("opções") || msg.contains("ayarlar") || 
                        msg.contains("ustawienia") || msg.contains("impostazioni") || msg.contains("налаштування")) {
                        
                        toRemove.add(btn);
                        // The replacement keeps the original label and bounds, so the layout is
                        // unchanged, and passes the pause screen to LinuxOptionsScreen.
                        Button replacement = Button.builder(
                                btn.getMessage(),
                                button -> Minecraft.getInstance().setScreen(new LinuxOptionsScreen(pauseScreen))
                        ).bounds(btn.getX(), btn.getY(), btn.getWidth(), btn.getHeight()).build();
                        toAdd.add(replacement);
                    }
                }
            }

            for (GuiEventListener w : toRemove) {
                event.removeListener(w);
            }
            for (Button b : toAdd) {
                event.addListener(b);
            }
        }
    }

    public static void renderHotbarOverlay(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;
        ComputerData data = ComputerDataManager.get(player);

        // BSOD — open the BSOD screen once while it is active
        if (data.isBsodActive()) {
            if (!bsodShown) {
                // Set before queuing so later frames during the same BSOD do not queue the screen
                // again; the reset in the else branch lets the next BSOD open it anew.
                bsodShown = true;
                Minecraft.getInstance().execute(() -> Minecraft.getInstance().setScreen(new BSODScreen()));
            }
        } else {
            bsodShown = false;
        }
 
        int flashSlots = data.getFlashDriveSlots();
        // With 9 or more slots every hotbar slot is usable and nothing is drawn.
        if (flashSlots >= 9) return;
 
        boolean virusActive = data.isVirusActive();
 
        int width = guiGraphics.guiWidth();
        int height = guiGraphics.guiHeight();
        // Lines the covers up with the 182-pixel centred hotbar, e.g. a width of 427 gives startX
        // 123, so slot 0 is at x 123 and slot 8 at 283 with a 20-pixel step.
        int startX = (width / 2) - 90;
        int startY = height - 19;
 
        // Covers only slots at or after flashSlots, e.g. flashSlots 3 covers slots 3 to 8, six
        // slots in all.
        for (int slot = flashSlots; slot < 9; slot++) {
            int x = startX + (slot * 20);
            int y = startY;
 
            // With virus we VISUALLY corrupt the slot — simulating contamination
            if (virusActive && RNG.nextInt(20) == 0) {
                // Rare colored glitch, at alpha 0xAA
                int glitchColor = 0xAA000000 | RNG.nextInt(0x00FFFFFF);
                // The random value fills only the low 24 bits with RGB, below 0xFFFFFF, and the OR
                // supplies the alpha byte.
                guiGraphics.fill(x - 1, y - 1, x + 17, y + 17, glitchColor);
            } else {
                // Standard slot: dark fill with a green border
                guiGraphics.fill(x - 1, y - 1, x + 17, y + 17, 0xDD0A0C0A);
                // Four 1-pixel strips (top, bottom, left, right) frame the 16x16 slot area.
                guiGraphics.fill(x - 1, y - 1, x + 17, y, 0xFF005500);
                guiGraphics.fill(x - 1, y + 16, x + 17, y + 17, 0xFF005500);
                guiGraphics.fill(x - 1, y - 1, x, y + 17, 0xFF005500);
                guiGraphics.fill(x + 16, y - 1, x + 17, y + 17, 0xFF005500);

                // Symbol: red "!" with virus, green "L" without
                guiGraphics.drawString(Minecraft.getInstance().font,
                        virusActive ? "!" : "L", x + 6, y + 4, virusActive ? 0xFFFF4444 : 0xFF00FF00, false);
            }
        }
    }

}
