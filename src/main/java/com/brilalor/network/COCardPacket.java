/*
 * Client-to-server request, run on the main thread, that re-anchors a drone's waypoint. The
 * handler drops the request unless the sender exists, the id resolves to a DroneEntity, and the
 * sender's UUID equals the drone's controlling player. A drone without the card gets a red
 * refusal; otherwise the waypoint moves and the sender sees a confirmation.
 */
package com.brilalor.network;

import com.brilalor.entity.DroneEntity;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S — sent by the piloting player.
 * Server re-sets the drone's stored waypoint to its current position.
 */
public class COCardPacket {

    private final int droneEntityId;

    public COCardPacket(int droneEntityId) {
        this.droneEntityId = droneEntityId;
    }

    public static void encode(COCardPacket msg, FriendlyByteBuf buf) {
        // Written with m_130130_ and read back with m_130242_; the two must stay paired or the id
        // decodes wrongly.
        buf.m_130130_(msg.droneEntityId);
    }

    public static COCardPacket decode(FriendlyByteBuf buf) {
        return new COCardPacket(buf.m_130242_());
    }

    public static void handle(COCardPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            if (player == null) return;

            Entity e = player.m_284548_().m_6815_(msg.droneEntityId);
            if (!(e instanceof DroneEntity drone)) return;
            if (!player.m_20148_().equals(drone.getControllingPlayer())) return;

            if (!drone.hasCOCard()) {
                player.m_5661_(Component.m_237113_("Drone has no GPS Card installed.")
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }

            drone.setWaypointToCurrentPosition();
            player.m_5661_(Component.m_237113_("Waypoint set.")
                    .m_130940_(ChatFormatting.AQUA), true);
        });
        c.setPacketHandled(true);
    }
}
