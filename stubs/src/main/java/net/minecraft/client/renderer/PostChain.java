// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** Post-processing shader chain: keeps its size, processing draws nothing. */
public class PostChain {
    private final ResourceLocation name;
    private int width;
    private int height;
    /** Host: how many times the chain was processed. */
    public int processed;

    public PostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget target,
                     ResourceLocation name) {
        this.name = name;
        this.width = target.f_83915_;
        this.height = target.f_83916_;
    }

    // resize
    public void m_110025_(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // process
    public void m_110023_(float partialTick) {
        processed++;
    }

    public ResourceLocation name() {
        return name;
    }
}
