// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public interface LevelAccessor extends LevelReader {
    // scheduleTick(pos, fluid, delay): fluids do not flow in the host, so nothing happens
    default void m_186469_(BlockPos pos, Fluid fluid, int delay) {}

    // host: scheduleTick(pos, block, delay): the block's tick runs after delay level ticks
    void scheduleBlockTick(BlockPos pos, Block block, int delay);
}
