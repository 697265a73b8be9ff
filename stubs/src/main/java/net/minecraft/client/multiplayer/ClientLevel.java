// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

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

    /** getEntities(except, box, predicate): the local player stands in for its own server copy. */
    @Override
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = super.m_6249_(except, box, predicate);
        LocalPlayer me = Minecraft.m_91087_().f_91074_;
        if (me == null) return out;
        out.remove(me.serverPlayer());
        if (me != except && me.m_20191_().m_82381_(box) && predicate.test(me)) out.add(me);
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
