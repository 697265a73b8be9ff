/*
 * Registers the drone entity type under brilalor:drone inside a static field initializer, so
 * registration happens when this class is first initialized.
 */
package com.brilalor.entity;

import com.brilalor.BrilaLor;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class ModEntities {

    public static final class_1299<DroneEntity> DRONE = class_2378.method_10230(
        class_7923.field_41177,
        new class_2960("brilalor", "drone"),
        FabricEntityTypeBuilder.<DroneEntity>create(class_1311.field_17715, DroneEntity::new)
            .dimensions(class_4048.method_18385(1.0f, 1.0f))
            .trackRangeChunks(10)
            .trackedUpdateRate(2)
            .build()
    );

    /**
     * Calling this forces class initialization, which runs the DRONE registration; the body itself
     * only logs.
     */
    public static void register() {
        BrilaLor.LOGGER.info("[BrilaLor] Registered entities");
    }
}
