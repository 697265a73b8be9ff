// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.core;

/** A value held by reference. */
public interface Holder<T> {
    // value
    T m_203334_();

    // host: a holder of a fixed value
    static <T> Holder.Reference<T> direct(T value) { return new Reference<>(value); }

    class Reference<T> implements Holder<T> {
        private final T value;
        public Reference(T value) { this.value = value; }
        @Override public T m_203334_() { return value; }
    }
}
