// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** No audio: records what is played and ticks the tickable sounds while they play. */
public class SoundManager {
    /** Host: every sound ever played, in order. */
    public final List<SoundInstance> played = new ArrayList<>();
    private final List<TickableSoundInstance> playing = new ArrayList<>();

    /** play */
    public void m_120367_(SoundInstance sound) {
        played.add(sound);
        if (sound instanceof TickableSoundInstance t && !t.m_7801_() && !playing.contains(t)) playing.add(t);
    }

    /** isActive: a tickable sound still playing. */
    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    /** Host: stop everything (new world). */
    public void stopAll() {
        playing.clear();
    }

    /** Host, each client tick: tick each playing sound, drop the stopped ones. */
    public void tick() {
        for (TickableSoundInstance s : new ArrayList<>(playing)) {
            if (!s.m_7801_()) s.m_7788_();
            if (s.m_7801_()) playing.remove(s);
        }
    }
}
