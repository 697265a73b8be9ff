// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A sound to play. Host getters (not game names) let tests read what was played. */
public interface SoundInstance {
    /** canStartSilent */
    default boolean m_7784_() {
        return false;
    }

    /** Host: the sound event. */
    SoundEvent soundEvent();

    /** Host: the category. */
    SoundSource source();

    /** Host: current volume. */
    float volume();

    /** Host: current pitch. */
    float pitch();

    /** Host: whether it loops. */
    boolean looping();

    enum Attenuation {
        NONE, LINEAR
    }
}
