// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block CRAFTING_TABLE = register("crafting_table");
    public static final Block FURNACE = register("furnace");
    public static final Block BLAST_FURNACE = register("blast_furnace");
    public static final Block SMOKER = register("smoker");
    public static final Block ANVIL = register("anvil");
    public static final Block CHIPPED_ANVIL = register("chipped_anvil");
    public static final Block DAMAGED_ANVIL = register("damaged_anvil");
    public static final Block ENCHANTING_TABLE = register("enchanting_table");
    public static final Block BREWING_STAND = register("brewing_stand");
    public static final Block SMITHING_TABLE = register("smithing_table");
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table");
    public static final Block LOOM = register("loom");
    public static final Block STONECUTTER = register("stonecutter");
    public static final Block GRINDSTONE = register("grindstone");

    /**
     * Every block here, air included, is a plain Block with empty properties, so anvils, furnaces
     * and tables have no hardness or behaviour of their own, unlike Minecraft's dedicated block
     * classes.
     */
    private static Block register(String name) {
        Block block = new Block(BlockBehaviour.Properties.of());
        ForgeRegistries.BLOCKS.register(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }
}
