// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.model.geom;

/** Minecraft.m_167973_() returns this; nothing on it is called. */
public class EntityModelSet {
}
