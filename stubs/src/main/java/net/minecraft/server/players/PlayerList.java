// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The server's online players and operators. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    private final int viewDistance = 10;

    public PlayerList(MinecraftServer server) { this.server = server; }

    // getPlayers
    public List<ServerPlayer> m_11314_() { return players; }

    // getPlayer(UUID)
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    // getViewDistance
    public int m_11312_() { return viewDistance; }

    // host: a player joins (also added to the overworld's entities if not yet there)
    public void hostAdd(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
        var level = server.m_129783_();
        if (level != null && level.m_8791_(player.m_20148_()) == null) level.m_7967_(player);
    }

    // host: a player leaves
    public void remove(ServerPlayer player) { players.remove(player); }

    // host: operators (permission level 4)
    public void op(UUID uuid) { ops.add(uuid); }
}
