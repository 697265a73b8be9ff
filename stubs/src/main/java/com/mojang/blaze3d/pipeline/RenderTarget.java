// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package com.mojang.blaze3d.pipeline;

/** Main render target: a size only. */
public class RenderTarget {
    // width
    public int f_83915_;
    // height
    public int f_83916_;

    public RenderTarget(int width, int height) {
        this.f_83915_ = width;
        this.f_83916_ = height;
    }

    // bindWrite
    public void m_83947_(boolean setViewport) {
    }
}
