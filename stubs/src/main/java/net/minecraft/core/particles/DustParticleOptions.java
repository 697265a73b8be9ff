// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Coloured dust: colour (r, g, b in 0..1) and scale. */
public class DustParticleOptions implements ParticleOptions {
    public static final ParticleType<DustParticleOptions> TYPE = new ParticleType<>(false);

    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) { this.color = new Vector3f(color); this.scale = scale; }

    // getColor / getScale
    public Vector3f m_252837_() { return color; }
    public float m_175813_() { return scale; }

    @Override public ParticleType<?> m_6012_() { return TYPE; }
}
