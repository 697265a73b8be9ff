// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.server.level;

import java.util.Comparator;

/** A kind of chunk ticket (chunks are always loaded in the host). */
public class TicketType<T> {
    private final String name;

    private TicketType(String name) { this.name = name; }

    // create
    public static <T> TicketType<T> m_9462_(String name, Comparator<T> comparator) { return new TicketType<>(name); }

    @Override public String toString() { return name; }
}
