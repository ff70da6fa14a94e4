// Stand-in for Minecraft's Level: one side's blocks, item entities and recipes.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private final boolean clientSide;
    private final RecipeManager recipeManager;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<ItemEntity> itemEntities = new ArrayList<>();

    public Level(boolean clientSide, RecipeManager recipeManager) {
        this.clientSide = clientSide;
        this.recipeManager = recipeManager;
    }

    public boolean isClientSide() { return clientSide; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    /**
     * Always returns true and keeps only item entities, whereas Minecraft's Level can refuse an
     * entity and tracks every kind.
     */
    public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ItemEntity item) itemEntities.add(item);
        return true;
    }

    /** The item entities still in the world (removed ones are dropped from the list). */
    public List<ItemEntity> itemEntities() {
        itemEntities.removeIf(Entity::isRemoved);
        return itemEntities;
    }
}
