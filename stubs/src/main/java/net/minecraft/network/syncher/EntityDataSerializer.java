// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.network.syncher;

/** Type tag of a synced value (values stay in memory here: one JVM, shared entities). */
public interface EntityDataSerializer<T> {
    /** Host: the copy a second side would see (items are copied, other values are immutable). */
    default T m_7020_(T value) { return value; } // copy

    static <T> EntityDataSerializer<T> simple() { return new EntityDataSerializer<T>() { }; }
}
