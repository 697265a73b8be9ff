// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's view of the one world: the server level's storage, isClientSide true. */
public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel shared) {
        super(true, shared);
        this.server = shared;
    }

    /** Host: the server level this view shares. */
    public ServerLevel serverLevel() {
        return server;
    }

    /** players: the local player. */
    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        if (Minecraft.m_91087_().f_91074_ != null) out.add(Minecraft.m_91087_().f_91074_);
        return out;
    }

    /** entitiesForRendering: the level's entities (server players shown as the local player). */
    public Iterable<Entity> m_104735_() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (!(e instanceof ServerPlayer)) out.add(e);
        out.addAll(m_6907_());
        return out;
    }
}
