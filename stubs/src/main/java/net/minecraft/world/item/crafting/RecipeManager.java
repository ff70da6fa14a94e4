// Stand-in for Minecraft's RecipeManager: a handful of vanilla recipes, one or more of each kind.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Recipes here form a fixed list built by the constructor, not loaded from data packs as in
 * Minecraft, so getAllRecipesFor sees only these few.
 */
public class RecipeManager {
    /**
     * Each key names one oak item, where Minecraft's recipes accept any planks, logs or slabs by
     * tag.
     */
    private static final Map<String, Item> KEYS = Map.of("P", Items.OAK_PLANKS, "S", Items.STICK, "I", Items.IRON_INGOT,
            "T", Items.STRING, "L", Items.OAK_LOG, "C", Items.COAL, "H", Items.CHEST, "B", Items.OAK_SLAB, "W", Items.TRIPWIRE_HOOK);

    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager() {
        crafting("oak_planks", Items.OAK_PLANKS, 4, "L");
        crafting("stick", Items.STICK, 4, "P P");
        crafting("crafting_table", Items.CRAFTING_TABLE, 1, "P P P P");
        crafting("torch", Items.TORCH, 4, "C S");
        crafting("wooden_pickaxe", Items.WOODEN_PICKAXE, 1, "P P P _ S _ _ S _");
        crafting("wooden_sword", Items.WOODEN_SWORD, 1, "P P S");
        crafting("wooden_axe", Items.WOODEN_AXE, 1, "P P P S _ S");
        crafting("wooden_shovel", Items.WOODEN_SHOVEL, 1, "P S S");
        crafting("iron_pickaxe", Items.IRON_PICKAXE, 1, "I I I _ S _ _ S _");
        crafting("iron_sword", Items.IRON_SWORD, 1, "I I S");
        crafting("iron_axe", Items.IRON_AXE, 1, "I I I S _ S");
        crafting("iron_shovel", Items.IRON_SHOVEL, 1, "I S S");
        crafting("iron_helmet", Items.IRON_HELMET, 1, "I I I I _ I");
        crafting("iron_chestplate", Items.IRON_CHESTPLATE, 1, "I _ I I I I I I I");
        crafting("iron_leggings", Items.IRON_LEGGINGS, 1, "I I I I _ I I _ I");
        crafting("iron_boots", Items.IRON_BOOTS, 1, "I _ I I _ I");
        crafting("chest", Items.CHEST, 1, "P P P P _ P P P P");
        crafting("barrel", Items.BARREL, 1, "P B P P _ P P B P");
        crafting("hopper", Items.HOPPER, 1, "I _ I I H I _ I _");
        crafting("bow", Items.BOW, 1, "_ S T S _ T _ S T");
        crafting("crossbow", Items.CROSSBOW, 1, "S I S T W T _ S _");
        add("cooked_beef", new SmeltingRecipe(Ingredient.of(Items.BEEF), new ItemStack(Items.COOKED_BEEF)));
        add("stone_bricks_from_stone_stonecutting",
                new StonecutterRecipe(Ingredient.of(Items.STONE), new ItemStack(Items.STONE_BRICKS)));
        add("netherite_sword_smithing", new SmithingRecipe(Ingredient.of(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE),
                Ingredient.of(Items.DIAMOND_SWORD), Ingredient.of(Items.NETHERITE_INGOT), new ItemStack(Items.NETHERITE_SWORD)));
    }

    /** A grid written as keys from KEYS separated by spaces, "_" for an empty cell. */
    private void crafting(String id, Item result, int count, String grid) {
        List<Ingredient> cells = new ArrayList<>();
        // Cells go into a flat list with no width or height, so a shaped recipe such as "P P" for
        // sticks loses its shape.
        for (String key : grid.split(" ")) cells.add(key.equals("_") ? Ingredient.EMPTY : Ingredient.of(KEYS.get(key)));
        add(id, new CraftingRecipe(cells, new ItemStack(result, count)));
    }

    private void add(String id, Recipe<?> recipe) {
        recipes.add(new RecipeHolder<>(ResourceLocation.withDefaultNamespace(id), recipe));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> found = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes) if (holder.value().getType() == type) found.add((RecipeHolder<T>) holder);
        return found;
    }
}
