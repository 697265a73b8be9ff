// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A sound played for one client at a position (plain data). */
public class ClientboundSoundPacket {
    private final SoundSource source;
    private final double x, y, z;
    private final float pitch;
    private final long seed;

    public ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z,
                                  float volume, float pitch, long seed) {
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.pitch = pitch;
        this.seed = seed;
    }

    // host getters
    public SoundSource getSource() { return source; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getPitch() { return pitch; }
    public long getSeed() { return seed; }
}
