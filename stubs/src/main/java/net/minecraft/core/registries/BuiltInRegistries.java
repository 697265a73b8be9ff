// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistry;

/** Vanilla views on the host registry stores (the same stores ForgeRegistries hands out). */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    // SOUND_EVENT
    public static final Registry<SoundEvent> f_256894_ = ForgeRegistry.of(Registries.SOUND_EVENT);
}
