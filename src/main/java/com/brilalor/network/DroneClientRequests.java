/*
 * Client-side helper that sends a detonate request carrying a position encoded by
 * DroneNetworking.posBuf.
 */
package com.brilalor.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_243;

public class DroneClientRequests {

    public static void requestDetonate(class_243 pos) {
        ClientPlayNetworking.send(DroneNetworking.DETONATE_ID, DroneNetworking.posBuf(pos));
    }
}
