/*
 * A sugar-cane-style plant whose placement rule is replaced: the block below must be another of
 * this block or carry either of two block tags, BlockTags.f_144274_ or BlockTags.f_13029_.
 */
package com.brilalor.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FiberPlantBlock extends SugarCaneBlock {

    public FiberPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.m_8055_(pos.m_7495_());
        return below.m_60713_(this) || below.m_204336_(BlockTags.f_144274_) || below.m_204336_(BlockTags.f_13029_);
    }
}
