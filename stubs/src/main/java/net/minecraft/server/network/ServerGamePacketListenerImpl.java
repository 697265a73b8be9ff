// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/** A server player's connection: packets sent to the client are only recorded (no client network here). */
public class ServerGamePacketListenerImpl {
    /** Host: every packet sent, in order. */
    public final List<Object> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { }

    /** send */
    public void m_9829_(Object packet) { sent.add(packet); }
}
