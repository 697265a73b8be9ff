// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.phys.shapes;

/** A block's shape (no geometry is kept: nothing reads it here). */
public class VoxelShape {
    // host: made by Shapes
    VoxelShape() { }
}
