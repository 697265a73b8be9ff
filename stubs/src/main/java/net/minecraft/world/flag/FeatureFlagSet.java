// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private final String name;

    FeatureFlagSet(String name) { this.name = name; }

    @Override public String toString() { return "FeatureFlagSet[" + name + "]"; }
}
