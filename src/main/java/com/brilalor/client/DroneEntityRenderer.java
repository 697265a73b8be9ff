/*
 * Draws the drone with a fixed texture, skipping the local player's own drone in first person.
 * Each frame it turns the stack by yaw and half the interpolated pitch, flips and lifts the model
 * into place, sets propeller spin, draws, pops, and then runs the base renderer.
 */
package com.brilalor.client;

import com.brilalor.BrilaLorModelLayers;
import com.brilalor.entity.DroneEntity;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

public class DroneEntityRenderer extends class_897<DroneEntity> {
    private static final class_2960 TEXTURE = new class_2960("brilalor", "textures/entity/drone.png");
    private final DroneEntityModel model;

    private static final float MODEL_Y_OFFSET = 0.0F;
    private static final float PIVOT_Y_COMPENSATION = -1.501F;
    private static final boolean FLIP_YAW = false;
    private static final boolean FLIP_PITCH = false;

    public DroneEntityRenderer(class_5617.class_5618 context) {
        super(context);
        this.model = new DroneEntityModel(context.method_32167(BrilaLorModelLayers.DRONE));
    }

    @Override
    public class_2960 method_3931(DroneEntity entity) {
        return TEXTURE;
    }

    @Override
    public void method_3936(
            DroneEntity entity,
            float yaw,
            float tickDelta,
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light
    ) {
        class_310 client = class_310.method_1551();
        // Hidden only when this entity is the one the client's player rides and the view is first
        // person, when the controller has put the camera on this drone.
        boolean hideForLocalFirstPersonPilot = client.field_1724 != null
                && client.field_1724.method_5854() == entity
                && client.field_1690.method_31044().method_31034();

        if (hideForLocalFirstPersonPilot) {
            return;
        }

        matrices.method_22903();
        matrices.method_22904(0.0, MODEL_Y_OFFSET, 0.0);

        float renderYaw = FLIP_YAW ? -yaw : yaw;
        // Interpolates from field_6004 to method_36455 by tickDelta, then halves: 20 to 40 degrees
        // at tickDelta 0.5 gives 30, drawn as 15.
        float pitch = class_3532.method_16439(tickDelta, entity.field_6004, entity.method_36455()) * 0.5F;
        float renderPitch = FLIP_PITCH ? -pitch : pitch;

        // With FLIP_YAW false, yaw 90 gives a 90-degree turn and yaw 0 gives 180.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - renderYaw));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(renderPitch));
        // After this flip, the -1.501 translation lifts the model along its up axis, so a model y
        // in sixteenths lands at 1.501 - y/16: hull top 20 at 0.251, blade tops 18.8 at 0.326.
        matrices.method_22905(-1.0F, -1.0F, 1.0F);
        matrices.method_22904(0.0, PIVOT_Y_COMPENSATION, 0.0);

        class_4588 vertexConsumer = vertexConsumers.getBuffer(class_1921.method_23576(this.method_3931(entity)));
        // Adding tickDelta to the age makes the spin advance smoothly between ticks.
        this.model.method_2819(entity, 0.0F, 0.0F, (float) entity.field_6012 + tickDelta, 0.0F, 0.0F);
        this.model.method_2828(matrices, vertexConsumer, light, class_4608.field_21444, 1.0F, 1.0F, 1.0F, 1.0F);

        // Popped before super, so the base renderer gets the stack as it arrived.
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
