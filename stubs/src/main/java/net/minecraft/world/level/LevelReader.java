// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    // isEmptyBlock
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
}
