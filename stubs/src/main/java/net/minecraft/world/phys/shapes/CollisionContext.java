// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.phys.shapes;

/** Who is asking for a shape (no data needed here). */
public interface CollisionContext {
}
