// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T t);
}
