// Stand-in for Minecraft's WorldOpenFlows: opens a saved world by its folder name.
package net.minecraft.client.gui.screens.worldselection;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;

public class WorldOpenFlows {
    private final Minecraft minecraft;

    public WorldOpenFlows(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void openWorld(String levelId, Runnable onFail) {
        if (Files.isDirectory(minecraft.getLevelSource().savesDir().resolve(levelId))) minecraft.startWorld(levelId);
        else onFail.run();
    }
}
