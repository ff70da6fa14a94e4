// Stand-in for Minecraft's Recipe: ingredients, result and type.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

/**
 * Has no matches or assemble here, unlike Minecraft's Recipe.
 */
public interface Recipe<T extends RecipeInput> {
    List<Ingredient> getIngredients();

    ItemStack getResultItem(RegistryAccess registries);

    RecipeType<?> getType();
}
