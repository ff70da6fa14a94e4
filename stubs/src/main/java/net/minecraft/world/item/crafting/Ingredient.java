// Stand-in for Minecraft's Ingredient: accepts any of a set of items.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient();

    private final Item[] items;

    private Ingredient(Item... items) {
        this.items = items;
    }

    public static Ingredient of(Item... items) { return items.length == 0 ? EMPTY : new Ingredient(items); }

    public boolean isEmpty() { return items.length == 0; }

    @Override
    public boolean test(ItemStack stack) {
        // An empty ingredient here rejects every stack, even an empty one, whereas Minecraft's
        // empty ingredient accepts an empty stack.
        return !stack.isEmpty() && Arrays.asList(items).contains(stack.getItem());
    }

    public ItemStack[] getItems() {
        return Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new);
    }
}
