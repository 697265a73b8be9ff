// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {
    // getSeed
    long m_7328_();
}
