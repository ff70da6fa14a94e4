// Stand-in for Minecraft's world creation: makes "New World" (numbered when taken) and opens it.
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class CreateWorldScreen {
    public static void openFresh(Minecraft minecraft, Screen lastScreen) {
        // Skips Minecraft's creation screen and options, and makes and opens the world at once.
        Path saves = minecraft.getLevelSource().savesDir();
        String id = "New World";
        for (int n = 1; Files.exists(saves.resolve(id)); n++) id = "New World (" + n + ")";
        try {
            Files.createDirectories(saves.resolve(id));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        minecraft.startWorld(id);
    }
}
