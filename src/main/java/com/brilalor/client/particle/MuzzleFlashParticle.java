package com.brilalor.client.particle;

import com.brilalor.client.DroneClientConfig;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Muzzle flash: one bright flash at the barrel's end that stays in place, shrinks and fades out
 * within a few ticks. Drawn at full brightness, so it shows in the dark. Its size follows the
 * shot-particle scale in the weapon settings.
 */
public class MuzzleFlashParticle extends TextureSheetParticle {

    private final float startSize;

    protected MuzzleFlashParticle(ClientLevel level, double x, double y, double z,
            double motionX, double motionY, double motionZ, SpriteSet sprites) {
        super(level, x, y, z, motionX, motionY, motionZ);
        // Spawned with zero motion; the super constructor's random jitter is dropped so the flash
        // stays on the muzzle.
        this.f_107215_ = 0.0;
        this.f_107216_ = 0.0;
        this.f_107217_ = 0.0;
        this.startSize = (0.22F + this.f_107223_.m_188501_() * 0.08F) * DroneClientConfig.shotParticleSize();
        this.f_107663_ = this.startSize;
        // 2 or 3 ticks.
        this.f_107225_ = 2 + this.f_107223_.m_188503_(2);
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;
        // A random turn so consecutive flashes don't look identical.
        this.f_107231_ = this.f_107223_.m_188501_() * 3.1415927F * 2F;
        this.f_107204_ = this.f_107231_;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Shrinks to half its size and fades out evenly over the lifetime.
        float life = Math.min(1.0F, this.f_107224_ / (float) this.f_107225_);
        this.f_107663_ = this.startSize * (1.0F - 0.5F * life);
        this.f_107230_ = Math.max(0.0F, 1.0F - life);
    }

    @Override
    public int m_6355_(float partialTick) {
        // Full block and sky light.
        return 0xF000F0;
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
            return new MuzzleFlashParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
