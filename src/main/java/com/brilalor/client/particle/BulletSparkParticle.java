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
 * Bullet impact spark: a bright fleck thrown off where a bullet hits, falling and sliding on the
 * ground while it shrinks away. The projectile spawns six per hit with a spread speed of 0.05. Its
 * size follows the shot-particle scale in the weapon settings.
 */
public class BulletSparkParticle extends TextureSheetParticle {

    private final float startSize;

    protected BulletSparkParticle(ClientLevel level, double x, double y, double z,
            double motionX, double motionY, double motionZ, SpriteSet sprites) {
        super(level, x, y, z, motionX, motionY, motionZ);
        // Keeps the spawn speed as given, plus a small kick up so the burst opens like a fan.
        this.f_107215_ = motionX;
        this.f_107216_ = motionY + 0.04;
        this.f_107217_ = motionZ;
        this.startSize = (0.035F + this.f_107223_.m_188501_() * 0.02F) * DroneClientConfig.shotParticleSize();
        this.f_107663_ = this.startSize;
        // 6 to 9 ticks.
        this.f_107225_ = 6 + this.f_107223_.m_188503_(4);
        this.f_107219_ = true;
        this.f_107226_ = 0.6F;
        this.f_172258_ = 0.9F;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // On the ground the spark slides and slows quickly.
        if (this.f_107218_) {
            this.f_107215_ *= 0.6;
            this.f_107217_ *= 0.6;
        }
        // Shrinks to nothing over the lifetime; no alpha fade, sparks stay bright until gone.
        float life = Math.min(1.0F, this.f_107224_ / (float) this.f_107225_);
        this.f_107663_ = this.startSize * (1.0F - life);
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
            return new BulletSparkParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
