package com.brilalor.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Custom particle types registered by the mod. */
public class ModParticles {
    /**
     * Each supplier runs only when the register fires, so get() on these holders works only after
     * registration. The false flag keeps these particles subject to the client's particle
     * limiting.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "brilalor");

    /**
     * The registry name fixes the id other code and assets use to refer to this particle type,
     * under the "brilalor" namespace.
     */
    public static final RegistryObject<SimpleParticleType> BULLET_TRACER =
            PARTICLE_TYPES.register("bullet_tracer", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> MUZZLE_FLASH =
            PARTICLE_TYPES.register("muzzle_flash", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> BULLET_SPARK =
            PARTICLE_TYPES.register("bullet_spark", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> BOMB_SMOKE =
            PARTICLE_TYPES.register("bomb_smoke", () -> new SimpleParticleType(false));

    public static final RegistryObject<SimpleParticleType> SHELL_CASING =
            PARTICLE_TYPES.register("shell_casing", () -> new SimpleParticleType(false));

    private ModParticles() { }
}
