// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Host store of one registry, in registration order. ForgeRegistries and BuiltInRegistries share these. */
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();

    private final ResourceKey<? extends Registry<V>> registryKey;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, V> aliases = new HashMap<>();

    private ForgeRegistry(ResourceKey<? extends Registry<V>> registryKey) { this.registryKey = registryKey; }

    /** Host: the one store for a registry key, made on first use. */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        synchronized (ALL) {
            return (ForgeRegistry<V>) ALL.computeIfAbsent(key, k -> new ForgeRegistry<>(key));
        }
    }

    /** Host: all stores made so far, in order of creation. */
    public static Collection<ForgeRegistry<?>> all() {
        synchronized (ALL) {
            return new java.util.ArrayList<>(ALL.values());
        }
    }

    public ResourceKey<? extends Registry<V>> getRegistryKey() { return registryKey; }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        V old = byId.get(key);
        if (old == value) return;
        if (old != null) throw new IllegalStateException("Duplicate registration of " + key + " in " + registryKey);
        byId.put(key, value);
        byValue.put(value, key);
    }

    /** Host: an old id now read as the given value (MissingMappingsEvent remap). */
    public synchronized void addAlias(ResourceLocation from, V to) { aliases.put(from, to); }

    @Override public synchronized ResourceLocation getKey(V value) { return byValue.get(value); }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        V v = byId.get(key);
        return v != null ? v : aliases.get(key);
    }

    @Override public synchronized boolean containsKey(ResourceLocation key) { return byId.containsKey(key); }

    @Override public synchronized Collection<V> getValues() { return Collections.unmodifiableCollection(new java.util.ArrayList<>(byId.values())); }

    @Override public synchronized Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet())); }

    // wrapAsHolder
    @Override
    public Holder<V> m_263177_(V value) { return Holder.direct(value); }

    @Override public String toString() { return "ForgeRegistry[" + registryKey.location() + ", " + byId.size() + " entries]"; }
}
