/*
 * Handles a client's request to open a drone's upgrades menu, on the main thread. If the id
 * resolves to a DroneEntity, the menu opens for the sender; a missing or non-drone entity is
 * ignored without any message.
 */
package com.brilalor.network;

import com.brilalor.entity.DroneEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/** C2S — request to open a drone's upgrades menu from the Drone Hub. */
public class DroneHubOpenUpgradesPacket {

    private final int droneEntityId;

    public DroneHubOpenUpgradesPacket(int droneEntityId) {
        this.droneEntityId = droneEntityId;
    }

    public static void encode(DroneHubOpenUpgradesPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.droneEntityId);
    }

    public static DroneHubOpenUpgradesPacket decode(FriendlyByteBuf buf) {
        return new DroneHubOpenUpgradesPacket(buf.m_130242_());
    }

    public static void handle(DroneHubOpenUpgradesPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            if (player == null) return;

            Entity e = player.m_284548_().m_6815_(msg.droneEntityId);
            if (e instanceof DroneEntity drone) {
                drone.openUpgradesMenu(player);
            }
        });
        // The packet is marked handled at once, while the queued work runs later on the main
        // thread.
        c.setPacketHandled(true);
    }
}
