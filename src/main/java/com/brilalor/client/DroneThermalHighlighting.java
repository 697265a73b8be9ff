/*
 * Outlines living entities near a player-ridden DroneEntity with coloured wireframe boxes once
 * world entities are drawn. render exits early unless the player rides a drone and the context
 * supplies a matrix stack and vertex consumers, then colours each box through categoryColor.
 */
package com.brilalor.client;

import com.brilalor.entity.DroneEntity;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1545;
import net.minecraft.class_1569;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;

public final class DroneThermalHighlighting {

    /**
     * The drone's box grows by 48 blocks on every axis, so the scan is a box rather than a sphere
     * and reaches about 83 blocks (48·√3) along its diagonals.
     */
    private static final double SCAN_RADIUS = 48.0;

    /**
     * RGB components in 0..1; render always passes alpha 1.
     */
    private static final float[] EXTREME_COLOR = {1.0f, 1.0f, 1.0f};
    private static final float[] HOSTILE_COLOR = {0.25f, 0.85f, 0.25f};
    private static final float[] OTHER_COLOR   = {1.0f,  0.82f, 0.20f};

    private DroneThermalHighlighting() {}

    public static void register() {
        // Each call adds another listener, so it belongs in one-time client setup.
        WorldRenderEvents.AFTER_ENTITIES.register(DroneThermalHighlighting::render);
    }

    private static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        class_1297 vehicle = client.field_1724.method_5854();
        if (!(vehicle instanceof DroneEntity drone)) return;

        class_4587 matrices = context.matrixStack();
        if (matrices == null) return;
        class_4597 consumers = context.consumers();
        if (consumers == null) return;

        class_243 cameraPos = context.camera().method_19326();
        class_4588 buffer = consumers.getBuffer(class_1921.method_23594());

        // The local player and dead entities are left out.
        List<class_1309> nearby = drone.method_37908().method_8390(
                class_1309.class,
                drone.method_5829().method_1014(SCAN_RADIUS),
                target -> target != client.field_1724 && target.method_5805());

        // Boxes are in world coordinates, so the stack is shifted by minus the camera position;
        // the pop below must match this push so later renderers see the stack unchanged.
        matrices.method_22903();
        matrices.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350);

        for (class_1309 living : nearby) {
            float[] color = categoryColor(living);
            class_761.method_22982(matrices, buffer, living.method_5829(),
                    color[0], color[1], color[2], 1.0f);
        }

        matrices.method_22909();
    }

    private static float[] categoryColor(class_1309 living) {
        // The first matching check wins, so a class_1545 gets EXTREME_COLOR even if it is also a
        // class_1569.
        if (living instanceof class_1545) return EXTREME_COLOR;
        if (living instanceof class_1569) return HOSTILE_COLOR;
        return OTHER_COLOR;
    }
}
