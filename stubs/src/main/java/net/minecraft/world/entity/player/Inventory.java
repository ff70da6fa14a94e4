// Stand-in for Minecraft's player Inventory: 36 main slots, 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int OFFHAND_SLOT = 40;

    public final Player player;
    public int selected;
    private final ItemStack[] slots = new ItemStack[41];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int getContainerSize() { return slots.length; }

    public int getMaxStackSize() { return 99; }

    public ItemStack getItem(int slot) { return slots[slot]; }

    public void setItem(int slot, ItemStack stack) { slots[slot] = stack; }

    public ItemStack getSelected() { return slots[selected]; }

    public void setChanged() {
    }

    /** Tops up matching stacks, then fills empty main slots; shrinks the stack, true when any went in. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        int max = Math.min(stack.getMaxStackSize(), getMaxStackSize());
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
                ItemStack slot = slots[i];
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                    int moved = Math.min(stack.getCount(), max - slot.getCount());
                    if (moved > 0) { slot.grow(moved); stack.shrink(moved); }
                } else if (pass == 1 && slot.isEmpty()) {
                    int moved = Math.min(stack.getCount(), max);
                    // The new stack keeps only item and count, dropping components; vanilla copies
                    // the stack.
                    slots[i] = new ItemStack(stack.getItem(), moved);
                    stack.shrink(moved);
                }
            }
        }
        return stack.getCount() < before;
    }

    /** Makes this inventory a copy of another (the game syncing slots to the client). */
    public void replaceWith(Inventory other) {
        for (int i = 0; i < slots.length; i++) slots[i] = other.slots[i].copy();
    }
}
