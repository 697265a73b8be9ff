package com.brilalor.block;

import com.brilalor.blockentity.ChargingStationBlockEntity;
import com.brilalor.registry.ModBlockEntities;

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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Charging Station. Burning fuel and charging the battery happen in
 * {@link ChargingStationBlockEntity#serverTick}, which this block hands to the level as its
 * server-side ticker.
 */
public class ChargingStationBlock extends Block implements EntityBlock {

    public ChargingStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ChargingStationBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // No ticker on the client, and none for a block entity of another type.
        if (level.f_46443_ || type != ModBlockEntities.CHARGING_STATION.get()) return null;
        return (lvl, pos, st, be) -> ChargingStationBlockEntity.serverTick(lvl, pos, st,
                (ChargingStationBlockEntity) be);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Server side only; the block entity is the menu provider.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof ChargingStationBlockEntity station) {
            serverPlayer.m_5893_(station);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Breaking drops the battery and whatever fuel is left. Stored energy and the running
        // burn are lost.
        if (state.m_60734_() != newState.m_60734_()
                && level.m_7702_(pos) instanceof ChargingStationBlockEntity station) {
            m_49840_(level, pos, station.getBatterySlot().getStackInSlot(0));
            m_49840_(level, pos, station.getFuelSlot().getStackInSlot(0));
        }
        super.m_6810_(state, level, pos, newState, moved);
    }
}
