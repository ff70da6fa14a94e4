// Stand-in for Minecraft's title screen: the game's main menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title Screen"));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Singleplayer"),
                b -> minecraft.setScreen(new SelectWorldScreen(this))).bounds(width / 2 - 100, height / 4 + 48, 200, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Multiplayer"),
                b -> minecraft.setScreen(new JoinMultiplayerScreen(this))).bounds(width / 2 - 100, height / 4 + 72, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Plain text stands in for the game's logo image, and only two of its menu buttons are
        // made.
        graphics.drawCenteredString(font, Component.literal("MINECRAFT"), width / 2, 30, 0xFFFFFFFF);
    }

    @Override
    public boolean shouldCloseOnEsc() { return false; }
}
