// Stand-in for Minecraft's crafting recipes: a grid's ingredients (empty cells as EMPTY) and a result.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

/**
 * A class here; Minecraft's CraftingRecipe is an interface.
 */
public class CraftingRecipe implements Recipe<RecipeInput> {
    private final List<Ingredient> ingredients;
    private final ItemStack result;

    public CraftingRecipe(List<Ingredient> ingredients, ItemStack result) {
        this.ingredients = ingredients;
        this.result = result;
    }

    @Override
    public List<Ingredient> getIngredients() { return ingredients; }

    @Override
    public ItemStack getResultItem(RegistryAccess registries) { return result; }

    @Override
    public RecipeType<?> getType() { return RecipeType.CRAFTING; }
}
