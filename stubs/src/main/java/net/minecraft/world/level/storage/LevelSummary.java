// Stand-in for Minecraft's LevelSummary: a saved world's folder, name, mode and last play time.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.GameType;

public class LevelSummary {
    private final String levelId;
    private final long lastPlayed;

    public LevelSummary(String levelId, long lastPlayed) {
        this.levelId = levelId;
        this.lastPlayed = lastPlayed;
    }

    public String getLevelId() { return levelId; }

    /**
     * Folder name here; Minecraft reads the name from level.dat.
     */
    public String getLevelName() { return levelId; }

    public long getLastPlayed() { return lastPlayed; }

    public boolean isHardcore() { return false; }

    public GameType getGameMode() { return GameType.SURVIVAL; }
}
