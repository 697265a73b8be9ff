// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundEvent f_119571_;
    protected final SoundSource f_119572_;
    /** volume */
    protected float f_119573_ = 1.0F;
    /** pitch */
    protected float f_119574_ = 1.0F;
    /** x */
    protected double f_119575_;
    /** y */
    protected double f_119576_;
    /** z */
    protected double f_119577_;
    /** looping */
    protected boolean f_119578_;
    /** delay */
    protected int f_119579_;
    /** attenuation */
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;

    /**
     * The random source is ignored here, while the real class keeps it to pick a sound variant
     * when resolving.
     */
    protected AbstractSoundInstance(SoundEvent event, SoundSource source, RandomSource random) {
        this.f_119571_ = event;
        this.f_119572_ = source;
    }

    @Override public SoundEvent soundEvent() { return f_119571_; }

    @Override public SoundSource source() { return f_119572_; }

    @Override public float volume() { return f_119573_; }

    @Override public float pitch() { return f_119574_; }

    @Override public boolean looping() { return f_119578_; }

    /** Host: position. */
    public double x() { return f_119575_; }

    public double y() { return f_119576_; }

    public double z() { return f_119577_; }
}
