package com.brilalor.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Bomb smoke: a grey puff that drifts upward, spreads out and thins away. Released in a small
 * cloud when a bomb is dropped and as a trail behind a falling bomb (more puffs for the heavier
 * tiers).
 */
public class BombSmokeParticle extends TextureSheetParticle {

    private final float startSize;

    protected BombSmokeParticle(ClientLevel level, double x, double y, double z,
            double motionX, double motionY, double motionZ, SpriteSet sprites) {
        super(level, x, y, z, motionX, motionY, motionZ);
        // The spawn speed is small (0.01 to 0.02), so the puff barely moves apart from its rise.
        this.f_107215_ = motionX;
        this.f_107216_ = motionY;
        this.f_107217_ = motionZ;
        this.startSize = 0.15F + this.f_107223_.m_188501_() * 0.1F;
        this.f_107663_ = this.startSize;
        // 30 to 49 ticks.
        this.f_107225_ = 30 + this.f_107223_.m_188503_(20);
        this.f_107219_ = false;
        // Negative gravity lifts the puff slowly; friction keeps the rise gentle.
        this.f_107226_ = -0.05F;
        this.f_172258_ = 0.96F;
        this.f_107230_ = 0.8F;
        this.f_107231_ = this.f_107223_.m_188501_() * 3.1415927F * 2F;
        this.f_107204_ = this.f_107231_;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        float life = Math.min(1.0F, this.f_107224_ / (float) this.f_107225_);
        // Grows to 2.5 times its start size while it thins from 0.8 alpha to nothing.
        this.f_107663_ = this.startSize * (1.0F + 1.5F * life);
        this.f_107230_ = Math.max(0.0F, 0.8F * (1.0F - life));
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
            return new BombSmokeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
