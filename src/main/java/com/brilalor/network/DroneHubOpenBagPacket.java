/*
 * Handles a client's request to open one bag of a drone. The index is range-checked before any
 * lookup, and then the drone opens that bag's menu for the sender. If the id does not resolve to a
 * DroneEntity, the sender gets a red chat message naming the id and whatever was found.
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

/** C2S — request to open one of a drone's bag menus from the Drone Hub. */
public class DroneHubOpenBagPacket {

    private final int droneEntityId;
    /** 0-based index into {@link DroneEntity#BAG_SLOTS}. */
    private final int bagIndex;

    public DroneHubOpenBagPacket(int droneEntityId, int bagIndex) {
        this.droneEntityId = droneEntityId;
        this.bagIndex      = bagIndex;
    }

    public static void encode(DroneHubOpenBagPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.droneEntityId);
        buf.m_130130_(msg.bagIndex);
    }

    public static DroneHubOpenBagPacket decode(FriendlyByteBuf buf) {
        return new DroneHubOpenBagPacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(DroneHubOpenBagPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        c.enqueueWork(() -> {
            ServerPlayer player = c.getSender();
            if (player == null) return;
            // Only indexes 0 to BAG_SLOTS.length − 1 pass; with three slots, for example, 3 and −1
            // are dropped silently before the entity lookup.
            if (msg.bagIndex < 0 || msg.bagIndex >= DroneEntity.BAG_SLOTS.length) return;

            Entity e = player.m_284548_().m_6815_(msg.droneEntityId);
            if (e instanceof DroneEntity drone) {
                drone.openBagMenu(msg.bagIndex, player);
            } else {
                // e may be null here, in which case the message reads "got null".
                player.m_5661_(
                        Component
                                .m_237113_("Drone entity " + msg.droneEntityId + " not found (got " + e + ").")
                                .m_130940_(ChatFormatting.RED), false);
            }
        });
        c.setPacketHandled(true);
    }
}
