/*
 * Defines the drone mesh and its animation. getTexturedModelData builds five named parts on a
 * 64x64 texture, and the constructor fetches them from the baked root by those names. method_2819
 * sets the four propellers' spin from animation time, and method_2828 draws every part.
 * DroneEntityRenderer calls method_2819 right before method_2828, so the rotations it writes are
 * the ones drawn.
 */
package com.brilalor.client;

import com.brilalor.entity.DroneEntity;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_583;
import net.minecraft.class_630;

public class DroneEntityModel extends class_583<DroneEntity> {
    /**
     * Static hull; the other four parts are propellers, each pivoted over a corner of the hull so
     * that setting its yaw spins it in place.
     */
    private final class_630 body;
    private final class_630 left;
    private final class_630 right2;
    private final class_630 right;
    private final class_630 left2;
    /**
     * Radians added per tick of animation time; the angle is never wrapped, since rotation is
     * periodic.
     */
    private static final float PROPELLER_SPIN_SPEED = 2.2F;

    public DroneEntityModel(class_630 root) {
        // Each name must match one given to method_32117 in getTexturedModelData; a name the root
        // lacks makes this lookup fail when the renderer builds the model.
        this.body = root.method_32086("body");
        this.left = root.method_32086("left");
        this.right2 = root.method_32086("right2");
        this.right = root.method_32086("right");
        this.left2 = root.method_32086("left2");
    }

    public static class_5607 getTexturedModelData() {
        class_5609 modelData = new class_5609();
        class_5610 modelPartData = modelData.method_32111();

        // With the pivot at model y 24 and boxes between y -4 and -1, the hull spans model y 20 to
        // 23: a 2x1x13 slab on top, a 2x2x16 box below, and 1x1x1 cubes stepping one x and one z
        // unit at a time out to the corners. The four cubes at y -4.5 span x 4..5 or -5..-4 and z
        // -7..-6 or 7..8, so their centres (±4.5, -6.5) and (±4.5, 7.5) sit exactly under the
        // propeller pivots.
        modelPartData.method_32117(
                "body",
                class_5606.method_32108()
                        .method_32101(0, 0).method_32098(-1.0F, -4.0F, -6.0F, 2.0F, 1.0F, 13.0F, new class_5605(0.0F))
                        .method_32101(0, 16).method_32098(1.0F, -4.0F, -5.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(0, 22).method_32098(-2.0F, -4.0F, -5.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(4, 22).method_32098(-2.0F, -4.0F, -4.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(4, 22).method_32098(-2.0F, -4.0F, -4.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(8, 22).method_32098(-3.0F, -4.0F, -5.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(12, 22).method_32098(-3.0F, -4.0F, -6.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(16, 22).method_32098(-4.0F, -4.0F, -6.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(20, 22).method_32098(-4.0F, -4.0F, -7.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(4, 20).method_32098(4.0F, -4.5F, 7.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(24, 18).method_32098(-5.0F, -4.5F, 7.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(20, 20).method_32098(4.0F, -4.5F, -7.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(20, 18).method_32098(3.0F, -4.0F, -7.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(20, 16).method_32098(3.0F, -4.0F, -6.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(16, 20).method_32098(2.0F, -4.0F, -6.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(20, 14).method_32098(2.0F, -4.0F, -5.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(12, 20).method_32098(1.0F, -4.0F, -4.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(8, 20).method_32098(1.0F, -4.0F, -5.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(0, 20).method_32098(3.0F, -4.0F, 7.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(16, 18).method_32098(3.0F, -4.0F, 6.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(12, 18).method_32098(2.0F, -4.0F, 6.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(8, 18).method_32098(2.0F, -4.0F, 5.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(4, 18).method_32098(1.0F, -4.0F, 5.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(0, 18).method_32098(1.0F, -4.0F, 4.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(0, 18).method_32098(-0.5F, -4.0F, 7.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(4, 24).method_32098(-2.0F, -4.0F, 4.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(8, 24).method_32098(-2.0F, -4.0F, 5.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(12, 24).method_32098(-3.0F, -4.0F, 5.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(24, 14).method_32098(-3.0F, -4.0F, 6.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(16, 24).method_32098(-4.0F, -4.0F, 6.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(24, 16).method_32098(-4.0F, -4.0F, 7.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(4, 16).method_32098(1.0F, -4.0F, -4.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(8, 16).method_32098(2.0F, -4.0F, -5.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(12, 16).method_32098(2.0F, -4.0F, -6.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(16, 14).method_32098(3.0F, -4.0F, -6.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(16, 16).method_32098(3.0F, -4.0F, -7.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(0, 24).method_32098(-5.0F, -4.5F, -7.0F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(0, 32).method_32098(-1.0F, -3.0F, -8.0F, 2.0F, 2.0F, 16.0F, new class_5605(0.0F)),
                class_5603.method_32090(0.0F, 24.0F, 0.0F)
        );

        // Each propeller is four 1x1x1 cubes spanning ±0.5 to ±1.5 around the pivot, leaving the
        // pivot's column open over the hub cube. The front pivots (y 23.1, boxes at -4.3) and rear
        // pivots (y 22.8, boxes at -4.0) both put the blades at model y 18.8 to 19.8, overlapping
        // the hub tops at 19.5.
        modelPartData.method_32117(
                "left",
                class_5606.method_32108()
                        .method_32101(20, 24).method_32098(-1.5F, -4.3F, -1.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(24, 20).method_32098(0.5F, -4.3F, 0.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(24, 22).method_32098(-1.5F, -4.3F, 0.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(24, 24).method_32098(0.5F, -4.3F, -1.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F)),
                class_5603.method_32090(-4.5F, 23.1F, -6.5F)
        );

        // Rear corner at x 4.5, z 7.5; the 0.3 smaller pivot y and 0.3 larger box y cancel,
        // keeping blade height equal to the front pair.
        modelPartData.method_32117(
                "right2",
                class_5606.method_32108()
                        .method_32101(0, 14).method_32098(-1.5F, -4.0F, -1.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(16, 26).method_32098(0.5F, -4.0F, 0.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(4, 14).method_32098(-1.5F, -4.0F, 0.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(20, 26).method_32098(0.5F, -4.0F, -1.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F)),
                class_5603.method_32090(4.5F, 22.8F, 7.5F)
        );

        // Front corner at x 4.5, z -6.5, mirroring left across x.
        modelPartData.method_32117(
                "right",
                class_5606.method_32108()
                        .method_32101(8, 14).method_32098(-1.5F, -4.3F, -1.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(24, 26).method_32098(0.5F, -4.3F, 0.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(12, 14).method_32098(-1.5F, -4.3F, 0.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(0, 28).method_32098(0.5F, -4.3F, -1.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F)),
                class_5603.method_32090(4.5F, 23.1F, -6.5F)
        );

        // Rear corner at x -4.5, z 7.5; the cubes are listed in a different order from right2 but
        // occupy the same four offsets.
        modelPartData.method_32117(
                "left2",
                class_5606.method_32108()
                        .method_32101(12, 26).method_32098(0.5F, -4.0F, -1.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(8, 26).method_32098(-1.5F, -4.0F, 0.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(4, 26).method_32098(0.5F, -4.0F, 0.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F))
                        .method_32101(0, 26).method_32098(-1.5F, -4.0F, -1.5F, 1.0F, 1.0F, 1.0F, new class_5605(0.0F)),
                class_5603.method_32090(-4.5F, 22.8F, 7.5F)
        );

        // UVs are scaled by this 64x64 size. A WxHxD box reads a region 2(D+W) wide and D+H tall
        // from its method_32101 corner: the 2x1x13 slab takes 30x14 at (0,0), each 1x1x1 cube 4x2
        // (hence u steps of 4, v steps of 2 from row 14), and the 2x2x16 box 36x18 at (0,32).
        return class_5607.method_32110(modelData, 64, 64);
    }

    /**
     * Only animationProgress is read; the renderer passes age plus tickDelta and zeros elsewhere.
     * All four propellers get one shared yaw, so they turn together in one direction.
     */
    @Override
    public void method_2819(
            DroneEntity entity,
            float limbAngle,
            float limbDistance,
            float animationProgress,
            float headYaw,
            float headPitch
    ) {
        // Propellers only spin while the drone carries a pilot
        if (entity.method_5782()) {
            // At 40 ticks with tickDelta 0.5, the angle is 40.5 × 2.2 = 89.1 radians.
            float spin = animationProgress * PROPELLER_SPIN_SPEED;
            this.left.field_3675 = spin;
            this.right2.field_3675 = spin;
            this.right.field_3675 = spin;
            this.left2.field_3675 = spin;
        } else {
            // The renderer holds a single model for every drone, so without this reset a drone
            // with no passengers would show whatever angle the last drone drawn left behind.
            this.left.field_3675 = 0.0F;
            this.right2.field_3675 = 0.0F;
            this.right.field_3675 = 0.0F;
            this.left2.field_3675 = 0.0F;
        }
    }

    /**
     * Draws each part with its own pivot and rotation on top of the caller's matrices; the body's
     * rotation is never set here, so only the propellers move.
     */
    public void method_2828(
            class_4587 matrices,
            class_4588 vertexConsumer,
            int light,
            int overlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        this.body.method_22699(matrices, vertexConsumer, light, overlay, red, green, blue, alpha);
        this.left.method_22699(matrices, vertexConsumer, light, overlay, red, green, blue, alpha);
        this.right2.method_22699(matrices, vertexConsumer, light, overlay, red, green, blue, alpha);
        this.right.method_22699(matrices, vertexConsumer, light, overlay, red, green, blue, alpha);
        this.left2.method_22699(matrices, vertexConsumer, light, overlay, red, green, blue, alpha);
    }
}
