// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** The server side of the world (the one overworld). */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    /** host: one sendParticles call (player is null when sent to everyone) */
    public record SentParticles(ServerPlayer player, ParticleOptions type, double x, double y, double z, int count,
                                double dx, double dy, double dz, double speed) {}

    // host: recorder of sendParticles calls (the newest MAX_PARTICLES are kept)
    public final List<SentParticles> sentParticles = new ArrayList<>();
    private static final int MAX_PARTICLES = 10000;

    public ServerLevel(MinecraftServer server, long seed) {
        super(false);
        this.server = server;
        this.seed = seed;
        server.addLevel(this);
    }

    // getServer
    public MinecraftServer m_7654_() { return server; }

    // getSeed
    @Override
    public long m_7328_() { return seed; }

    // getDataStorage
    public DimensionDataStorage m_8895_() { return dataStorage; }

    // getChunkSource
    public ServerChunkCache m_7726_() { return chunkSource; }

    // getEntity(UUID)
    public Entity m_8791_(UUID uuid) { return getEntityByUuid(uuid); }

    // players
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    // sendParticles(type, x, y, z, count, dx, dy, dz, speed): recorded
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        record(new SentParticles(null, type, x, y, z, count, dx, dy, dz, speed));
        return m_6907_().size();
    }

    // sendParticles(player, type, force, x, y, z, count, dx, dy, dz, speed): recorded
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T type, boolean force, double x, double y,
                                                       double z, int count, double dx, double dy, double dz, double speed) {
        record(new SentParticles(player, type, x, y, z, count, dx, dy, dz, speed));
        return true;
    }

    private void record(SentParticles p) {
        if (sentParticles.size() >= MAX_PARTICLES) sentParticles.remove(0);
        sentParticles.add(p);
    }
}
