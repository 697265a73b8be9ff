// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Coloured dust (colour and scale are not kept: nothing draws here). */
public class DustParticleOptions implements ParticleOptions {
    public static final ParticleType<DustParticleOptions> TYPE = new ParticleType<>(false);

    public DustParticleOptions(Vector3f color, float scale) { }

    @Override public ParticleType<?> m_6012_() { return TYPE; }
}
