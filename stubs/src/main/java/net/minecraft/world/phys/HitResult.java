// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.phys;

/** What a ray hit. */
public abstract class HitResult {
    protected final Vec3 f_82445_; // location

    protected HitResult(Vec3 location) { this.f_82445_ = location; }

    // getType
    public abstract Type m_6662_();
    // getLocation
    public Vec3 m_82450_() { return f_82445_; }

    public enum Type { MISS, BLOCK, ENTITY }
}
