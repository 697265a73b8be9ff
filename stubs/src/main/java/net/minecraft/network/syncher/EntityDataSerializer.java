// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.network.syncher;

/** Type tag of a synced value (values stay in memory here: one JVM, shared entities). */
public interface EntityDataSerializer<T> {
    static <T> EntityDataSerializer<T> simple() { return new EntityDataSerializer<T>() { }; }
}
