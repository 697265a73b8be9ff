// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.core;

/** Host-internal (H5): a vanilla registry view; the stores are net.minecraftforge.registries.ForgeRegistry. */
public interface Registry<T> {
    // wrapAsHolder
    Holder<T> m_263177_(T value);
}
