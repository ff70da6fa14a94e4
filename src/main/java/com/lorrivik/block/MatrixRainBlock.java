package com.lorrivik.block;

import com.lorrivik.event.ClientEventHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Right-clicking the block shows the matrix rain on the clicking player's client.
 */
public class MatrixRainBlock extends Block {

    public MatrixRainBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The screen class is client-only, so it is reached through the client handler and only
        // on the client side.
        if (level.isClientSide()) {
            ClientEventHandler.openMatrixRain();
        }
        // sidedSuccess gives SUCCESS on the client and CONSUME on the server, so the click counts
        // as handled on both sides even though only the client opens anything.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
