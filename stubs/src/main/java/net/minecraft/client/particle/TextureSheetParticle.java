// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A camera-facing quad particle with a sprite (no rendering). */
public abstract class TextureSheetParticle extends Particle {
    // quadSize
    protected float f_107663_;
    // sprite
    protected TextureAtlasSprite f_108321_;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.1f * (f_107223_.m_188501_() * 0.5f + 0.5f) * 2.0f;
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z,
                                   double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        this.f_107663_ = 0.1f * (f_107223_.m_188501_() * 0.5f + 0.5f) * 2.0f;
    }

    // setSprite
    protected void m_108337_(TextureAtlasSprite sprite) {
        this.f_108321_ = sprite;
    }

    // pickSprite
    public void m_108335_(SpriteSet sprites) {
        m_108337_(sprites.m_213979_(f_107223_));
    }

    // getQuadSize
    public float m_5902_(float partialTick) {
        return f_107663_;
    }

    /** Host read-out. */
    public TextureAtlasSprite sprite() {
        return f_108321_;
    }
}
