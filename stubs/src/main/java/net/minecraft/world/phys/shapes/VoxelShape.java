// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

/** A block's shape as a list of boxes in block-local units (0..1). */
public class VoxelShape {
    private final List<AABB> boxes;

    // host: made by Shapes
    public VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    // isEmpty
    public boolean m_83281_() { return boxes.isEmpty(); }
    // toAabbs
    public List<AABB> m_83299_() { return boxes; }
}
