/*
 * Watches each tick whether the client's player rides a DroneEntity. On mounting it zeroes the
 * player's pitch, starts a DroneEngineSound and moves the camera to the drone; on dismounting it
 * moves the camera back. While piloting, each queued press of two option key bindings sends a
 * detonate request carrying the drone's position. At the start of each world render, the drone's
 * syncRenderRotationToPilot runs before anything is drawn.
 */
package com.brilalor.client;

import com.brilalor.entity.DroneEntity;
import com.brilalor.network.DroneClientRequests;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_310;

public class DroneClientController {
    /**
     * The isPiloting result from the previous tick; comparing against it makes the mount and
     * dismount branches run once per change rather than every tick.
     */
    private static boolean wasPiloting = false;

    public static boolean isPiloting(class_310 client) {
        return client.field_1724 != null && client.field_1724.method_5854() instanceof DroneEntity;
    }

    public static void onWorldRenderStart(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (!isPiloting(client)) {
            return;
        }

        ((DroneEntity) client.field_1724.method_5854()).syncRenderRotationToPilot();
    }

    public static void onClientTick(class_310 client) {
        // Returning early leaves wasPiloting untouched, so the next transition is judged against
        // the last tick that had a player.
        if (client.field_1724 == null) return;

        boolean piloting = isPiloting(client);

        if (piloting && !wasPiloting) {
            client.field_1724.method_36457(0.0F);
            client.method_1483().method_4873(new DroneEngineSound((DroneEntity) client.field_1724.method_5854()));
            client.method_1504((DroneEntity) client.field_1724.method_5854());
        } else if (!piloting && wasPiloting) {
            client.method_1504(client.field_1724);
        }

        wasPiloting = piloting;

        if (piloting) {
            DroneEntity drone = (DroneEntity) client.field_1724.method_5854();

            // method_1436 consumes one queued press per call, so the loop drains every press since
            // the last tick and sends one request per press.
            while (client.field_1690.field_1886.method_1436()) {
                DroneClientRequests.requestDetonate(drone.method_19538());
            }
            while (client.field_1690.field_1832.method_1436()) {
                DroneClientRequests.requestDetonate(drone.method_19538());
            }
        }
    }
}
