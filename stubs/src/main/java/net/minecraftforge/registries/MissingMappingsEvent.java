// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/**
 * Posted (on MinecraftForge.EVENT_BUS) with the saved ids a world has that the registries lack. The host
 * builds the mappings; after the post it applies each REMAP as an alias in the registry store.
 */
public class MissingMappingsEvent extends Event {

    public enum Action { DEFAULT, IGNORE, WARN, FAIL, REMAP }

    public static class Mapping<T> {
        private final ResourceKey<? extends Registry<T>> registryKey;
        private final ResourceLocation key;
        private Action action = Action.DEFAULT;
        private T target;

        /** Host: one missing id of the given registry. */
        public Mapping(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation key) {
            this.registryKey = registryKey;
            this.key = key;
        }

        public ResourceLocation getKey() { return key; }

        public void remap(T target) {
            this.action = Action.REMAP;
            this.target = target;
        }

        public void ignore() { action = Action.IGNORE; }

        public void warn() { action = Action.WARN; }

        public void fail() { action = Action.FAIL; }

        /** Host: what the listeners decided. */
        public Action getAction() { return action; }

        /** Host: the remap target, or null. */
        public T getTarget() { return target; }

        /** Host: the registry this id belongs to. */
        public ResourceKey<? extends Registry<T>> getRegistryKey() { return registryKey; }
    }

    private final List<Mapping<?>> mappings;

    /** Host: the missing ids of all registries. */
    public MissingMappingsEvent(List<Mapping<?>> mappings) { this.mappings = new ArrayList<>(mappings); }

    /** The missing ids of one registry in one namespace. */
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        List<Mapping<T>> out = new ArrayList<>();
        for (Mapping<T> m : getAllMappings(registryKey)) {
            if (m.getKey().m_135827_().equals(namespace)) out.add(m);
        }
        return out;
    }

    /** The missing ids of one registry. */
    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getAllMappings(ResourceKey<? extends Registry<T>> registryKey) {
        List<Mapping<T>> out = new ArrayList<>();
        for (Mapping<?> m : mappings) {
            if (m.getRegistryKey().equals(registryKey)) out.add((Mapping<T>) m);
        }
        return out;
    }

    /** Host: applies each REMAP as an alias in its registry store. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyRemaps() {
        for (Mapping<?> m : mappings) {
            if (m.getAction() == Action.REMAP) {
                ForgeRegistry store = ForgeRegistry.of((ResourceKey) m.getRegistryKey());
                store.addAlias(m.getKey(), m.getTarget());
            }
        }
    }
}
