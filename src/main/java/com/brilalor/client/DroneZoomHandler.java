/*
 * Computes a zoom factor for drone FPV that rises only while FPV is active, f_91080_ is null, the
 * m_91288_ entity is a DroneEntity with a weapon, and the use key is held. Each client tick picks
 * a target of 1, 1.5 or 3 and eases toward it, the FOV hook narrows the view by the interpolated
 * factor, and sensitivityScale feeds 1/current to the FPV look code.
 */
package com.brilalor.client;

import com.brilalor.entity.DroneEntity;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Zoom while piloting an armed drone in FPV. Holding the use key zooms in;
 * scrolling while held switches between the slight and strong zoom levels.
 */
public final class DroneZoomHandler {

    private static final float SLIGHT_ZOOM = 1.5F;
    private static final float STRONG_ZOOM = 3.0F;

    private static boolean strong; // starts slight on every aim
    private static float target = 1.0F;
    private static float current = 1.0F;
    private static float previous = 1.0F;

    private DroneZoomHandler() {}

    private static boolean canZoom() {
        Minecraft mc = Minecraft.m_91087_();
        return FPVClientHandler.isActive()
                && mc.f_91080_ == null
                && mc.m_91288_() instanceof DroneEntity drone
                && drone.hasWeapon();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        boolean zooming = canZoom() && Minecraft.m_91087_().f_91066_.f_92095_.m_90857_();
        if (!zooming) {
            strong = false;
        }
        target = !zooming ? 1.0F : strong ? STRONG_ZOOM : SLIGHT_ZOOM;

        previous = current;
        // Closes half the gap each tick, so 1.0 toward 3.0 goes 2.0, 2.5, 2.75; the snap below
        // ends the tail within 0.01, letting current land exactly on 1.0 so onComputeFov stops
        // altering the FOV.
        current += (target - current) * 0.5F;
        if (Math.abs(target - current) < 0.01F) {
            current = target;
        }
    }

    /**
     * HIGH priority runs this before default-priority scroll listeners, and cancelling stops the
     * scroll from reaching them.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (canZoom() && Minecraft.m_91087_().f_91066_.f_92095_.m_90857_()) {
            if (event.getScrollDelta() > 0) {
                strong = true;
            } else if (event.getScrollDelta() < 0) {
                strong = false;
            }
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // Example: previous 1.5, current 2.25 and partial tick 0.5 give 1.875, turning a 70 degree
        // FOV into about 37.3.
        float zoom = previous + (current - previous) * (float) event.getPartialTick();
        if (zoom > 1.001F) {
            event.setFOV(event.getFOV() / zoom);
        }
    }

    /**
     * Multiplier applied to look sensitivity, following the current zoom so the
     * look speed matches the zoomed view.
     */
    public static float sensitivityScale() {
        // Current starts at 1 and only moves between 1 and 3, so the result stays between 1/3 and
        // 1.
        return 1.0F / current;
    }
}
