// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.flag;

public class FeatureFlags {
    // VANILLA_SET
    public static final FeatureFlagSet f_244332_ = new FeatureFlagSet("vanilla");
}
