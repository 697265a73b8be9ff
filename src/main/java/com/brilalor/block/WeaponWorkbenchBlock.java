package com.brilalor.block;

import com.brilalor.screen.WeaponWorkbenchMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Weapon Workbench: the smithing forge screen with the weapon recipes. It keeps no items, so
 * there is no block entity; the menu only gets the block position.
 */
public class WeaponWorkbenchBlock extends Block {

    public WeaponWorkbenchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Server side only. The title key follows the smithing forge's container key.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_5893_(new SimpleMenuProvider(
                    (windowId, inv, p) -> new WeaponWorkbenchMenu(windowId, inv, pos),
                    Component.m_237115_("container.brilalor.weapon_workbench")));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
