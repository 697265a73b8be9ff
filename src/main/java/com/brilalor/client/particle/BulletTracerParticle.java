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
 * Bullet tracer: a small glowing dot left behind on the bullet's path. The projectile drops four
 * per tick between its previous and current position, so together they draw a line that fades
 * from its tail. Its size follows the shot-particle scale in the weapon settings.
 */
public class BulletTracerParticle extends TextureSheetParticle {

    protected BulletTracerParticle(ClientLevel level, double x, double y, double z,
            double motionX, double motionY, double motionZ, SpriteSet sprites) {
        super(level, x, y, z, motionX, motionY, motionZ);
        // The dots mark where the bullet was, so they don't move.
        this.f_107215_ = 0.0;
        this.f_107216_ = 0.0;
        this.f_107217_ = 0.0;
        this.f_107663_ = 0.05F * DroneClientConfig.shotParticleSize();
        // 4 or 5 ticks.
        this.f_107225_ = 4 + this.f_107223_.m_188503_(2);
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Linear fade over the whole lifetime; older dots further back are fainter.
        this.f_107230_ = Math.max(0.0F, 1.0F - this.f_107224_ / (float) this.f_107225_);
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
            return new BulletTracerParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
