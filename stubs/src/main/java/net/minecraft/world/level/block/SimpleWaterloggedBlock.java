// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.block;

/** Marker for blocks that can hold water (the mod keeps its own WATERLOGGED property). */
public interface SimpleWaterloggedBlock {
}
