// Stand-in for Minecraft's server list: no servers, and a Back button.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    private final Screen lastScreen;

    public JoinMultiplayerScreen(Screen lastScreen) {
        super(Component.literal("Play Multiplayer"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        // Only a Back button and no server list, unlike Minecraft's screen.
        addRenderableWidget(Button.builder(Component.literal("Back"), b -> minecraft.setScreen(lastScreen))
                .bounds(width / 2 - 75, height - 28, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 20, 0xFFFFFFFF);
        graphics.drawCenteredString(font, Component.literal("No servers"), width / 2, height / 2, 0xFFAAAAAA);
    }

    @Override
    public void onClose() { minecraft.setScreen(lastScreen); }
}
