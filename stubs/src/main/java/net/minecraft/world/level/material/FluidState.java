// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid type;
    private final boolean source;

    public FluidState(Fluid type, boolean source) { this.type = type; this.source = source; }

    // host: getType / isEmpty / isSource
    public Fluid getType() { return type; }
    public boolean isEmpty() { return type == Fluids.f_76191_; }
    public boolean isSource() { return source; }
}
