package com.brilalor.block;

import com.brilalor.blockentity.AssemblyTableBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Drone Assembly Table. All state lives in {@link AssemblyTableBlockEntity}; the block only
 * opens its menu and drops its contents when it is broken.
 */
public class AssemblyTableBlock extends Block implements EntityBlock {

    public AssemblyTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AssemblyTableBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // The menu is opened only on the server, with the block entity as its provider. The
        // client just reports success so the hand swings.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof AssemblyTableBlockEntity table) {
            serverPlayer.m_5893_(table);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // A state change of the same block keeps everything. contentsToDrop already leaves out
        // the mirrored parts while a drone is being edited, so nothing is duplicated.
        if (state.m_60734_() != newState.m_60734_()
                && level.m_7702_(pos) instanceof AssemblyTableBlockEntity table) {
            for (ItemStack stack : table.contentsToDrop()) {
                m_49840_(level, pos, stack);
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }
}
