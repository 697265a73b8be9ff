/*
 * Runs the Logistics Container block. It gives each placed block a LogisticsContainerBlockEntity,
 * sends a right-click either to recording a card's delivery point or to opening the container
 * menu, and spills the stored items when the block is replaced. The card write and the menu
 * opening happen only when level.f_46443_ is false, and the block entity at the position owns all
 * items.
 */
package com.brilalor.block;

import com.brilalor.blockentity.LogisticsContainerBlockEntity;
import com.brilalor.item.LogisticsCardItem;
import com.brilalor.util.LogisticsCardData;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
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
 * The Logistics Container. Right-clicking it with a Logistics Card sets the card's delivery
 * point (left-click sets the pickup, see LogisticsEvents); any other right-click opens the nine
 * slots.
 */
public class LogisticsContainerBlock extends Block implements EntityBlock {

    public LogisticsContainerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new LogisticsContainerBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // The card check runs before the menu branch, so right-clicking with a card never opens
        // the slots; any other held item, or an empty hand, falls through to the menu.
        if (held.m_41720_() instanceof LogisticsCardItem) {
            // Only the server records the delivery point. The card click never opens the menu.
            if (!level.f_46443_) {
                // The clicked position is written onto the held stack itself, so the card carries
                // the point with it.
                LogisticsCardData.setDelivery(held, pos);
                player.m_5661_(
                        Component.m_237113_("Delivery point set.")
                                .m_130940_(ChatFormatting.AQUA), true);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // If no container block entity is found here, nothing opens, but the same result is still
        // returned.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof LogisticsContainerBlockEntity container) {
            serverPlayer.m_5893_(container);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Every slot is dropped when the block is replaced by another block.
        if (state.m_60734_() != newState.m_60734_()
                && level.m_7702_(pos) instanceof LogisticsContainerBlockEntity container) {
            // The slot count is read from the handler on each pass, not fixed at nine.
            for (int i = 0; i < container.getItems().getSlots(); i++) {
                m_49840_(level, pos, container.getItems().getStackInSlot(i));
            }
        }
        // Drops come before the super call, so the block entity can still be read while its items
        // are spilled.
        super.m_6810_(state, level, pos, newState, moved);
    }
}
