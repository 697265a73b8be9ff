/*
 * Registers three sound events through a deferred register for the sound-event registry under the
 * "brilalor" namespace. Each supplier builds its event from a location whose path repeats the
 * registry name, so the two strings must be kept equal when one is renamed or added.
 */
package com.brilalor.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Sound events registered by the mod. */
public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "brilalor");

    /**
     * The event is only created when the register fires, so read HANDGUN_SHOT with get() after
     * registration has run.
     */
    public static final RegistryObject<SoundEvent> HANDGUN_SHOT =
            SOUNDS.register("handgun_shot",
                    () -> SoundEvent.m_262824_(new ResourceLocation("brilalor", "handgun_shot")));

    public static final RegistryObject<SoundEvent> BOMB_WHISTLE =
            SOUNDS.register("bomb_whistle",
                    () -> SoundEvent.m_262824_(new ResourceLocation("brilalor", "bomb_whistle")));

    public static final RegistryObject<SoundEvent> DRONE_MOTOR =
            SOUNDS.register("drone_motor",
                    () -> SoundEvent.m_262824_(new ResourceLocation("brilalor", "drone_motor")));

    private ModSounds() { }
}
