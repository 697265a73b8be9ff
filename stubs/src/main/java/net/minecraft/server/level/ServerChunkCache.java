// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

/** Chunk source of a ServerLevel: every chunk is loaded, so tickets are only recorded. */
public class ServerChunkCache {
    /** host: a held ticket */
    public record Ticket(TicketType<?> type, ChunkPos pos, int radius, Object value) {}

    // host: tickets currently held
    public final List<Ticket> tickets = new ArrayList<>();

    // addRegionTicket
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.add(new Ticket(type, pos, radius, value));
    }

    // removeRegionTicket
    public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.remove(new Ticket(type, pos, radius, value));
    }
}
