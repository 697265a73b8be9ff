// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

/** Data attached to one block position. */
public class BlockEntity {
    private final BlockEntityType<?> type;
    // worldPosition
    protected final BlockPos f_58858_;
    // level
    protected Level f_58857_;
    private BlockState blockState;
    private boolean removed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    // getBlockPos
    public BlockPos m_58899_() { return f_58858_; }

    // getLevel
    public Level m_58904_() { return f_58857_; }

    // getBlockState
    public BlockState m_58900_() { return blockState; }

    // getType
    public BlockEntityType<?> m_58903_() { return type; }

    // setChanged
    public void m_6596_() { }

    // load
    public void m_142466_(CompoundTag tag) {}

    // saveAdditional
    protected void m_183515_(CompoundTag tag) {}

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }

    public void invalidateCaps() {}

    // host: level hook, state update, removal
    public void setLevel(Level level) { this.f_58857_ = level; }
    public void setBlockState(BlockState state) { this.blockState = state; }
    public void setRemoved() { removed = true; invalidateCaps(); }
    public boolean isRemoved() { return removed; }
}
