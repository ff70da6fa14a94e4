// Stand-in for Minecraft's RecipeType: the vanilla recipe kinds.
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>("crafting");
    public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>("smelting");
    /**
     * Typed with AbstractCookingRecipe here, unlike Minecraft, whose smoking, blasting and
     * campfire types name their own recipe classes.
     */
    public static final RecipeType<AbstractCookingRecipe> SMOKING = new RecipeType<>("smoking");
    public static final RecipeType<AbstractCookingRecipe> BLASTING = new RecipeType<>("blasting");
    public static final RecipeType<AbstractCookingRecipe> CAMPFIRE_COOKING = new RecipeType<>("campfire_cooking");
    public static final RecipeType<StonecutterRecipe> STONECUTTING = new RecipeType<>("stonecutting");
    public static final RecipeType<SmithingRecipe> SMITHING = new RecipeType<>("smithing");

    private final String name;

    private RecipeType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
