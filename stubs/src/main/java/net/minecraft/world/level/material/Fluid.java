// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.material;

/** A fluid kind (host: only water and empty exist). */
public class Fluid {
    private final FluidState defaultState = new FluidState(this, false);

    // host: defaultFluidState
    public FluidState defaultFluidState() { return defaultState; }
}
