// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.renderer.texture;

/** Minecraft.m_91097_() returns this; nothing on it is called. */
public class TextureManager {
}
