// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class FlowingFluid extends Fluid {
    private final FluidState source = new FluidState(this, true);

    // getSource(falling)
    public FluidState m_76068_(boolean falling) { return source; }

    // getTickDelay
    public int m_6718_(LevelReader level) { return 5; }
}
