// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.renderer;

import java.io.IOException;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** Post-processing shader chain: its file must exist and be a JSON object; resizing and processing draw nothing. */
public class PostChain {
    public PostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget target,
                     ResourceLocation name) throws IOException {
        resourceManager.readJson(name);
    }

    // resize
    public void m_110025_(int width, int height) {
    }

    // process
    public void m_110023_(float partialTick) {
    }
}
