// Stand-in for Minecraft's pause menu: back to the game, options, save and quit.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen() {
        super(Component.literal("Game Menu"));
    }

    @Override
    protected void init() {
        int x = width / 2 - 102;
        addRenderableWidget(Button.builder(Component.literal("Back to Game"), b -> minecraft.setScreen(null))
                .bounds(x, height / 4 + 8, 204, 20).build());
        // The game's own options screen is not part of the stand-in; the button does nothing here.
        addRenderableWidget(Button.builder(Component.literal("Options..."), b -> {})
                .bounds(x, height / 4 + 32, 204, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Save and Quit to Title"), b -> {
            minecraft.disconnect();
            minecraft.setScreen(new TitleScreen());
        }).bounds(x, height / 4 + 56, 204, 20).build());
    }
}
