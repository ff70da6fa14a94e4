// Stand-in for Minecraft's SmithingRecipe: template, base and addition make the result.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

/**
 * A class here, whereas in Minecraft SmithingRecipe is an interface that the transform and trim
 * recipes implement.
 */
public class SmithingRecipe implements Recipe<RecipeInput> {
    private final List<Ingredient> ingredients;
    private final ItemStack result;

    public SmithingRecipe(Ingredient template, Ingredient base, Ingredient addition, ItemStack result) {
        this.ingredients = List.of(template, base, addition);
        this.result = result;
    }

    @Override
    public List<Ingredient> getIngredients() { return ingredients; }

    @Override
    public ItemStack getResultItem(RegistryAccess registries) { return result; }

    @Override
    public RecipeType<?> getType() { return RecipeType.SMITHING; }
}
