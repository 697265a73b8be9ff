package com.brilalor.client;

import com.brilalor.entity.DroneEntity;
import com.brilalor.screen.DroneHubScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

/**
 * Client side of the drone menu: opens the hub screen for the drone with the
 * given entity id.
 */
public final class DroneHubClientHandler {

    private DroneHubClientHandler() {}

    public static void open(int droneEntityId) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing opens if this is null.
        if (mc.f_91073_ == null) return;
        Entity entity = mc.f_91073_.m_6815_(droneEntityId);
        // An id that resolves to nothing, or to another entity type, opens no screen.
        if (entity instanceof DroneEntity drone) {
            mc.m_91152_(new DroneHubScreen(drone));
        }
    }
}
