// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

/** Data attached to one block position. */
public class BlockEntity {
    private final BlockEntityType<?> type;
    // worldPosition
    protected final BlockPos f_58858_;
    // level
    protected Level f_58857_;
    private BlockState blockState;
    private boolean removed;
    private boolean changed;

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
    public void m_6596_() { changed = true; }

    // load
    public void m_142466_(CompoundTag tag) {}

    // saveAdditional
    protected void m_183515_(CompoundTag tag) {}

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }

    public void invalidateCaps() {}

    // host: level hook, state update, removal, change flag
    public void setLevel(Level level) { this.f_58857_ = level; }
    public void setBlockState(BlockState state) { this.blockState = state; }
    public void setRemoved() { removed = true; invalidateCaps(); }
    public boolean isRemoved() { return removed; }
    public boolean isChanged() { return changed; }
    public void clearChanged() { changed = false; }

    // host: save with id and position (what a chunk stores)
    public CompoundTag saveWithFullMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        ResourceLocation id = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type);
        if (id != null) tag.m_128359_("id", id.toString());
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }

    // host: a new block entity of the saved type, loaded from the tag (null if the type is unknown)
    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag) {
        BlockEntityType<?> type = ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
        if (type == null) return null;
        BlockEntity be = type.m_155264_(pos, state);
        be.m_142466_(tag);
        return be;
    }
}
