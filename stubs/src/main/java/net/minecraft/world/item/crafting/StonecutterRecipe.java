// Stand-in for Minecraft's StonecutterRecipe: one ingredient, one result.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public class StonecutterRecipe implements Recipe<RecipeInput> {
    private final Ingredient ingredient;
    private final ItemStack result;

    public StonecutterRecipe(Ingredient ingredient, ItemStack result) {
        this.ingredient = ingredient;
        this.result = result;
    }

    @Override
    public List<Ingredient> getIngredients() { return List.of(ingredient); }

    @Override
    public ItemStack getResultItem(RegistryAccess registries) { return result; }

    @Override
    public RecipeType<?> getType() { return RecipeType.STONECUTTING; }
}
