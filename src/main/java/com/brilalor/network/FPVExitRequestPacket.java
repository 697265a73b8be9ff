/*
 * Ends a player's FPV control of a drone on request. After the sender, type and controller checks,
 * the server clears the drone's controller, calls m_20242_(false) on the player, and clears the
 * controller item's active flag for this drone. Only then does it tell that one player to leave
 * FPV. If a check fails, nothing is sent and the client gets no confirmation.
 */
package com.brilalor.network;

import com.brilalor.entity.DroneEntity;
import com.brilalor.item.ControllerItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** C2S — player asks to leave FPV control of a drone. */
public class FPVExitRequestPacket {

    private final int droneEntityId;

    public FPVExitRequestPacket(int droneEntityId) {
        this.droneEntityId = droneEntityId;
    }

    public static void encode(FPVExitRequestPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.droneEntityId);
    }

    public static FPVExitRequestPacket decode(FriendlyByteBuf buf) {
        return new FPVExitRequestPacket(buf.m_130242_());
    }

    public static void handle(FPVExitRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            if (player == null) return;

            Entity e = player.m_284548_().m_6815_(msg.droneEntityId);
            if (!(e instanceof DroneEntity drone)) return;
            if (!player.m_20148_().equals(drone.getControllingPlayer())) return;

            drone.setControllingPlayer(null, null);
            player.m_20242_(false);
            // This call is keyed by the drone's UUID, not by the network id carried in the packet.
            ControllerItem.clearActiveFlag(player, drone.m_20148_());

            // Confirm to client so it leaves FPV mode.
            NetworkHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new FPVTogglePacket(drone.m_19879_(), false));
        });
        c.setPacketHandled(true);
    }
}
