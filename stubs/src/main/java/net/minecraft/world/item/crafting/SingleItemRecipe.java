// Stand-in for Minecraft's one-ingredient recipes (cooking, stonecutting): one ingredient, one result.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

/**
 * Holds only ingredient and result; Minecraft's version also keeps a recipe group.
 */
public abstract class SingleItemRecipe implements Recipe<RecipeInput> {
    private final Ingredient ingredient;
    private final ItemStack result;

    protected SingleItemRecipe(Ingredient ingredient, ItemStack result) {
        this.ingredient = ingredient;
        this.result = result;
    }

    @Override
    public List<Ingredient> getIngredients() { return List.of(ingredient); }

    @Override
    public ItemStack getResultItem(RegistryAccess registries) { return result; }
}
