// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** A particle's sprites; the host makes one with plain named frames. */
public interface SpriteSet {
    // get(random)
    TextureAtlasSprite m_213979_(RandomSource random);

    /** Host: a set of {@code frames} sprites named {@code name_0..}. */
    static SpriteSet of(ResourceLocation name, int frames) {
        List<TextureAtlasSprite> list = new ArrayList<>();
        for (int i = 0; i < Math.max(1, frames); i++) {
            list.add(new TextureAtlasSprite(new ResourceLocation(name.m_135827_(), name.m_135815_() + "_" + i)));
        }
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite m_213979_(RandomSource random) {
                return list.get(random.m_188503_(list.size()));
            }
        };
    }
}
