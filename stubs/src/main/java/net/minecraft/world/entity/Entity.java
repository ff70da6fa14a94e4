// Stand-in for Minecraft's Entity: level, UUID, removal and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private final UUID uuid;
    private boolean removed;
    private boolean shiftKeyDown;
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() { return level; }

    public UUID getUUID() { return uuid; }

    public void discard() { removed = true; }

    public boolean isRemoved() { return removed; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public CompoundTag getPersistentData() { return persistentData; }
}
