/*
 * Carries a drone's current defense settings from server to client so the client can open the
 * defense screen already filled in. The wire layout matches DroneDefensePacket field for field,
 * including the 64-name cap and the 32 passed per name, so changing one layout means changing the
 * other. handle defers to the main thread and passes every field to
 * DroneDefenseScreen.openFromSync.
 */
package com.brilalor.network;

import com.brilalor.client.DroneDefenseScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Состояние режима защиты дрона (сервер -> клиент):
 * открывает GUI настройки защиты того же дрона.
 */
public class DroneDefenseSyncPacket {

    private final int droneEntityId;
    private final boolean enabled;
    private final boolean targetMobs;
    private final boolean targetPlayers;
    private final List<String> names;

    public DroneDefenseSyncPacket(int droneEntityId, boolean enabled, boolean targetMobs, boolean targetPlayers, List<String> names) {
        this.droneEntityId = droneEntityId;
        this.enabled = enabled;
        this.targetMobs = targetMobs;
        this.targetPlayers = targetPlayers;
        this.names = names;
    }

    public static void encode(DroneDefenseSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.droneEntityId);
        buf.writeBoolean(msg.enabled);
        buf.writeBoolean(msg.targetMobs);
        buf.writeBoolean(msg.targetPlayers);
        buf.m_130130_(msg.names.size());
        for (String name : msg.names) buf.m_130072_(name, 32);
    }

    public static DroneDefenseSyncPacket decode(FriendlyByteBuf buf) {
        int id = buf.m_130242_();
        boolean enabled = buf.readBoolean();
        boolean targetMobs = buf.readBoolean();
        boolean targetPlayers = buf.readBoolean();
        // Same 64-name cap as the server-bound defense packet; a count of 100 yields 64 names.
        int size = Math.min(64, buf.m_130242_());
        List<String> names = new ArrayList<>(size);
        for (int i = 0; i < size; i++) names.add(buf.m_130136_(32));
        return new DroneDefenseSyncPacket(id, enabled, targetMobs, targetPlayers, names);
    }

    public static void handle(DroneDefenseSyncPacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        // DistExecutor runs the inner supplier only on Dist.CLIENT, and the nested lambda keeps
        // DroneDefenseScreen unreferenced elsewhere, so a dedicated server never loads the client
        // screen class.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                DroneDefenseScreen.openFromSync(msg.droneEntityId, msg.enabled,
                        msg.targetMobs, msg.targetPlayers, msg.names)));
        ctx.setPacketHandled(true);
    }
}
