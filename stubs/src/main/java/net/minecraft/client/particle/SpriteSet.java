// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.particle;

import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** A particle's sprites; the host makes one from the sprite names of the particle's definition. */
public interface SpriteSet {
    // get(random)
    TextureAtlasSprite m_213979_(RandomSource random);

    /** Host: a set of the named sprites, in order. */
    static SpriteSet of(List<ResourceLocation> names) {
        List<TextureAtlasSprite> list = names.stream().map(TextureAtlasSprite::new).toList();
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite m_213979_(RandomSource random) {
                return list.get(random.m_188503_(list.size()));
            }
        };
    }
}
