// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** Host-internal (H5): a typed key; here only registry keys, e.g. Registries.f_256913_ for items. */
public final class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) { this.location = location; }

    /** Host: key of the registry "minecraft:<path>". */
    public static <T> ResourceKey<Registry<T>> registryKey(String path) {
        return new ResourceKey<>(new ResourceLocation("minecraft", path));
    }

    /** Host: the registry's name. */
    public ResourceLocation location() { return location; }

    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.location.equals(location); }
    @Override public int hashCode() { return location.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + location + "]"; }
}
