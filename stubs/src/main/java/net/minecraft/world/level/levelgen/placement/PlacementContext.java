// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.world.level.WorldGenLevel;

/** What a placement modifier may read while a feature is placed. */
public class PlacementContext {
    private final WorldGenLevel level;

    // host
    public PlacementContext(WorldGenLevel level) { this.level = level; }

    // getLevel
    public WorldGenLevel m_191831_() { return level; }
}
