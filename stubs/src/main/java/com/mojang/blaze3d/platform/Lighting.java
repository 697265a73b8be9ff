// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package com.mojang.blaze3d.platform;

/** Lighting setup: no-ops. */
public class Lighting {
    // setupForFlatItems
    public static void m_166384_() {
    }

    // setupFor3DItems
    public static void m_84931_() {
    }
}
