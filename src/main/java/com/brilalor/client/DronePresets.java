/*
 * Lists the built-in drone loadouts in a fixed order, each mapping assembly slot numbers to the
 * item expected there. The plain Drone fills slots 0 to 7 with a frame, four motors, a battery, a
 * camera and an antenna. The Logistics Drone leaves out the camera in slot 6 and adds slots 11, 14
 * and 17.
 */
package com.brilalor.client;

import com.brilalor.registry.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class DronePresets {

    private DronePresets() {}

    /**
     * List.of and Map.of give unmodifiable collections, so callers cannot reorder the presets or
     * edit their slot hints.
     */
    public static final List<DronePreset> ALL = List.of(
            new DronePreset("Drone", ModItems.DRONE_ITEM.get(), Map.of(
                    0, ModItems.DRONE_FRAME_V1.get(),
                    1, ModItems.MOTOR.get(),
                    2, ModItems.MOTOR.get(),
                    3, ModItems.MOTOR.get(),
                    4, ModItems.MOTOR.get(),
                    5, ModItems.BATTERY_V1.get(),
                    6, ModItems.FPV_CAMERA.get(),
                    7, ModItems.ANTENNA.get())),
            new DronePreset("Logistics Drone", ModItems.LOGISTICS_DRONE_ITEM.get(), Map.of(
                    0, ModItems.DRONE_FRAME_V1.get(),
                    1, ModItems.MOTOR.get(),
                    2, ModItems.MOTOR.get(),
                    3, ModItems.MOTOR.get(),
                    4, ModItems.MOTOR.get(),
                    5, ModItems.BATTERY_V1.get(),
                    7, ModItems.ANTENNA.get(),
                    11, ModItems.GPS_CARD.get(),
                    14, ModItems.LOGISTICS_CARD.get(),
                    17, Items.f_42155_)));
}
