package com.brilalor.block;

import com.brilalor.blockentity.SmithingForgeBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Smithing Forge. Its block entity only hands back items left in the old input slots;
 * crafting itself runs in the menu (SmithingForgeCraftPacket).
 */
public class SmithingForgeBlock extends Block implements EntityBlock {

    public SmithingForgeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SmithingForgeBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Server side only; opening goes through the block entity so old inputs are returned.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof SmithingForgeBlockEntity forge) {
            serverPlayer.m_5893_(forge);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
