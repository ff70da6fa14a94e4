// Stand-in for Minecraft's ItemEntity: a stack lying at the player's feet, with a pickup delay.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, ItemStack item) {
        super(level, UUID.randomUUID());
        this.item = item;
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack item) { this.item = item; }

    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    public void tick() {
        // Only the delay ticks here; vanilla also holds 32767 fixed as a delay that never ends.
        if (pickupDelay > 0) pickupDelay--;
    }
}
