/*
 * Defines the detonate packet channel, encodes positions for it, and on the server turns each
 * received packet into a detonation of the sender's DroneEntity. posBuf writes three doubles, and
 * the receiver reads them back in the same order before handing the work to the server thread.
 */
package com.brilalor.network;

import com.brilalor.entity.DroneEntity;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class DroneNetworking {

    public static final class_2960 DETONATE_ID = new class_2960("brilalor", "detonate");

    public static void registerServerReceivers() {
        ServerPlayNetworking.registerGlobalReceiver(DETONATE_ID, (server, player, handler, buf, responseSender) -> {
            // Position is read on the network thread, the detonation runs on the server thread
            class_243 clientPos = new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
            server.execute(() -> handleDetonate(player, clientPos));
        });
    }

    private static void handleDetonate(class_3222 player, class_243 clientPos) {
        // Players whose method_5854() is not a DroneEntity are ignored, and the drone detonates at
        // its own method_19538() position.
        if (player.method_5854() instanceof DroneEntity drone) {
            drone.detonate(drone.method_19538());
        }
    }

    public static class_2540 posBuf(class_243 pos) {
        class_2540 buf = PacketByteBufs.create();
        buf.writeDouble(pos.field_1352);
        buf.writeDouble(pos.field_1351);
        buf.writeDouble(pos.field_1350);
        return buf;
    }
}
