// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla particle types the mod spawns; each registers itself in ForgeRegistries.PARTICLE_TYPES. */
public class ParticleTypes {
    public static final SimpleParticleType f_123747_ = make("flash");            // EMP pulse centre
    public static final SimpleParticleType f_175830_ = make("electric_spark");   // EMP sparks
    public static final SimpleParticleType f_123796_ = make("smoke");            // sniper shot smoke
    public static final SimpleParticleType f_123759_ = make("crit");             // sniper shot trail
    public static final SimpleParticleType f_123755_ = make("cloud");            // drone puff

    private static SimpleParticleType make(String name) {
        SimpleParticleType t = new SimpleParticleType(false);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", name), t);
        return t;
    }
}
