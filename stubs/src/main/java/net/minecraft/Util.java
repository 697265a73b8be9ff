// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft;

public class Util {
    // getMillis: monotonic milliseconds
    public static long m_137550_() { return System.nanoTime() / 1000000L; }
}
