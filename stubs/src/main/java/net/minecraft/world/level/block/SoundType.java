// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.block;

public class SoundType {
    // default of Properties
    public static final SoundType f_56742_ = new SoundType();
    // used by ModBlocks
    public static final SoundType f_56743_ = new SoundType();
    // used by ModBlocks
    public static final SoundType f_56749_ = new SoundType();
    // used by ModBlocks (silicon pearl)
    public static final SoundType f_154654_ = new SoundType();
}
