// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Named saved data of a level. Loaded data stays in memory; saveAll() writes each through its
 * save into CompoundTags ("disk"), which loadFrom() hands to a fresh storage (a host restart).
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> disk = new LinkedHashMap<>();

    // computeIfAbsent(load, create, name)
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData d = cache.get(name);
        if (d == null) {
            CompoundTag saved = disk.get(name);
            d = saved != null ? load.apply(saved.m_6426_()) : create.get();
            cache.put(name, d);
        }
        return (T) d;
    }

    // host: save every loaded data; returns name -> tag (copies)
    public Map<String, CompoundTag> saveAll() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            disk.put(e.getKey(), e.getValue().m_7176_(new CompoundTag()));
            e.getValue().setDirty(false);
        }
        Map<String, CompoundTag> out = new LinkedHashMap<>();
        disk.forEach((k, v) -> out.put(k, v.m_6426_()));
        return out;
    }

    // host: take saved tags (from saveAll of an earlier storage); loaded data is dropped
    public void loadFrom(Map<String, CompoundTag> saved) {
        cache.clear();
        disk.clear();
        saved.forEach((k, v) -> disk.put(k, v.m_6426_()));
    }
}
