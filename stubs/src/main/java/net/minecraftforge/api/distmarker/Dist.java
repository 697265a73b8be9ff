// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.api.distmarker;

/** Physical side. The stand-in runs client and server in one JVM, so the dist is CLIENT. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
