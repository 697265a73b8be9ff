// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named block state property with a default (first) value. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    // host: name, possible values (first = default)
    public String getName() { return name; }
    public abstract List<T> getPossibleValues();

    @Override public String toString() { return name; }
}
