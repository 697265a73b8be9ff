/*
 * Answers a client's request for a drone's defense settings by sending them back to that client
 * alone as a DroneDefenseSyncPacket, whose handler opens the defense screen. handle runs on the
 * server thread and requires a sender, a DroneEntity with the given id and a passing mayUse check.
 * If any check fails it sends nothing, so the client gets no reply and no screen opens.
 */
package com.brilalor.network;

import com.brilalor.entity.DroneEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Клиент -> сервер: перед открытием GUI запросить состояние защиты дрона. */
public class OpenDroneDefensePacket {

    private final int droneEntityId;

    public OpenDroneDefensePacket(int droneEntityId) {
        this.droneEntityId = droneEntityId;
    }

    public static void encode(OpenDroneDefensePacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.droneEntityId);
    }

    public static OpenDroneDefensePacket decode(FriendlyByteBuf buf) {
        return new OpenDroneDefensePacket(buf.m_130242_());
    }

    public static void handle(OpenDroneDefensePacket msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            Entity entity = player.m_284548_().m_6815_(msg.droneEntityId);
            if (!(entity instanceof DroneEntity drone)) return;
            if (!drone.mayUse(player)) return;

            // The reply is addressed only to the requesting player and carries the drone's own
            // m_19879_() value as its id, together with the stored mode, targets and whitelist.
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new DroneDefenseSyncPacket(drone.m_19879_(), drone.isDefenseMode(),
                            drone.isDefenseTargetMobs(), drone.isDefenseTargetPlayers(),
                            drone.getDefenseWhitelist()));
        });
        ctx.setPacketHandled(true);
    }
}
