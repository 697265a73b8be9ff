/*
 * Client-side particle for a spent shell casing, created through the nested Provider, which passes
 * spawn position, velocity and sprite set straight to the constructor. The constructor seeds
 * velocity, size, a random lifetime, spin rate and starting angle. Each tick copies the current
 * angle to the previous one, runs the base tick, then applies the one-time bounce or the settling
 * damping, advances the angle and fades the particle near the end.
 */
package com.brilalor.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Brass shell casing: arcs away from the weapon, bounces off the ground once, then slides to a
 * stop, tumbles while moving, and fades out over its last moments.
 */
public class ShellCasingParticle extends TextureSheetParticle {

    private static final int FADE_TICKS = 20;

    private float rollSpeed;
    private boolean bounced;

    protected ShellCasingParticle(ClientLevel level, double x, double y, double z,
            double motionX, double motionY, double motionZ, SpriteSet sprites) {
        super(level, x, y, z, motionX, motionY, motionZ);
        this.f_107215_ = motionX;
        this.f_107216_ = motionY;
        this.f_107217_ = motionZ;
        this.f_107663_ = 0.07F;
        this.f_107225_ = 60 + this.f_107223_.m_188503_(30);
        this.f_107219_ = true;
        this.f_107226_ = 1.0F;
        this.f_172258_ = 0.98F;
        // Spin per tick lies between -0.8 and 0.8, because a random value in [0, 1) is shifted by
        // -0.5 and scaled by 1.6.
        this.rollSpeed = (this.f_107223_.m_188501_() - 0.5F) * 1.6F;
        this.f_107231_ = this.f_107223_.m_188501_() * 3.1415927F * 2F;
        this.f_107204_ = this.f_107231_;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        // Copied before the base tick and the roll update, so the pair holds the previous and
        // current angle.
        this.f_107204_ = this.f_107231_;
        super.m_5989_();
        if (this.f_107218_) {
            if (!this.bounced) {
                this.bounced = true;
                // First ground contact relaunches upward by 0.08 to 0.12 and keeps 35% of
                // horizontal speed, so 0.2 becomes 0.07; spin drops to 40%.
                this.f_107216_ = 0.08 + this.f_107223_.m_188500_() * 0.04;
                this.f_107215_ *= 0.35;
                this.f_107217_ *= 0.35;
                this.rollSpeed *= 0.4F;
            } else {
                // Settle: keep sliding a touch and stop rolling.
                this.f_107215_ *= 0.5;
                this.f_107217_ *= 0.5;
                this.rollSpeed = 0.0F;
            }
        }
        this.f_107231_ += this.rollSpeed;

        int remaining = this.f_107225_ - this.f_107224_;
        if (remaining < FADE_TICKS) {
            // With 10 ticks left this gives 10 / 20 = 0.5; the max stops it going negative once
            // remaining drops below zero.
            this.f_107230_ = Math.max(0.0F, remaining / (float) FADE_TICKS);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new ShellCasingParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
