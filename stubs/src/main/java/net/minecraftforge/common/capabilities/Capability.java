// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.common.capabilities;

/** A named kind of capability; compared by identity. */
public final class Capability<T> {
    private final String name;

    Capability(String name) { this.name = name; }

    public String getName() { return name; }

    @Override public String toString() { return "Capability[" + name + "]"; }
}
