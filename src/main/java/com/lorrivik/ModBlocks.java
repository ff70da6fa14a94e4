/*
 * Creates block and item deferred registers in the "lorrivik" namespace and registers one block,
 * matrix_rain, plus a block item with the same id. The suppliers run only when the registers fire,
 * and Forge registers blocks before items, so the item supplier can call MATRIX_RAIN.get().
 */
package com.lorrivik;

import com.lorrivik.block.MatrixRainBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "lorrivik");
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "lorrivik");

    /**
     * Hardness is 1.5 and blast resistance is 6.0. The block drops nothing unless mined with the
     * proper tool, and every state emits light level 3.
     */
    public static final RegistryObject<MatrixRainBlock> MATRIX_RAIN =
            BLOCKS.register("matrix_rain", () -> new MatrixRainBlock(
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_BLACK)
                            .sound(SoundType.METAL)
                            .strength(1.5f, 6.0f)
                            .requiresCorrectToolForDrops()
                            .lightLevel(state -> 3)));

    public static final RegistryObject<BlockItem> MATRIX_RAIN_ITEM =
            ITEMS.register("matrix_rain", () -> new BlockItem(MATRIX_RAIN.get(), new Item.Properties()));
}
