/*
 * Draws a patch of the antenna-range sphere while flying FPV, once per frame after translucent
 * blocks. The sphere is centred on the player's position with radius getDisplayMaxRange. The grid
 * is built around the sphere point nearest the drone, using a tangent basis at that point. Each
 * grid segment is projected onto the sphere, faded, and emitted as a camera-relative line. The
 * buffer is flushed at the end of the frame.
 */
package com.brilalor.client;

import com.brilalor.entity.DroneEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Shows the edge of the antenna radio radius around the player while flying FPV. */
public final class RangeBorderRenderer {

    /**
     * Overall fade is 1 - gap/48, clamped to 0..1: a gap of 48 gives 0, 24 gives 0.5, and 0 or
     * less gives 1.
     */
    private static final double SHOW_WITHIN = 48; // blocks to the sphere surface
    /**
     * Also the per-segment fade distance: a segment whose midpoint is 40 blocks from the drone
     * gets alpha 0.
     */
    private static final int PATCH = 40;   // half-extent of the surface patch (blocks)
    /**
     * With PATCH 40 this gives 20 cells per side, so 41 grid lines in each direction with 40
     * segments each, 3280 segments in all.
     */
    private static final int STEP = 2;     // grid resolution

    private RangeBorderRenderer() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS
                || !FPVClientHandler.isActive() || !DroneClientConfig.showRangeBorder()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !(mc.m_91288_() instanceof DroneEntity drone)) {
            return;
        }
        double radius = drone.getDisplayMaxRange();
        if (radius <= 0) {
            return;
        }
        Vec3 center = mc.f_91074_.m_20182_();
        Vec3 dronePos = drone.m_20318_(event.getPartialTick());
        Vec3 offset = dronePos.m_82546_(center);
        double distance = offset.m_82553_();
        // Negative once the drone is past the radius; the border is then still drawn at full fade.
        double gap = radius - distance; // distance from the drone to the sphere surface
        if (gap > SHOW_WITHIN) {
            return; // the surface is far away: nothing to draw
        }
        float fade = (float) Mth.m_14008_(1.0 - gap / SHOW_WITHIN, 0.0, 1.0);
        // Unit direction from the player to the drone, falling back to +X when the drone is almost
        // at the centre and the direction is undefined.
        Vec3 n = distance < 0.001 ? new Vec3(1, 0, 0) : offset.m_82490_(1.0 / distance);
        // Crosses with +Y unless n is nearly vertical, so the cross product never collapses toward
        // zero. t2 then completes a right-angled basis tangent to the sphere.
        Vec3 t1 = n.m_82537_(Math.abs(n.f_82480_) < 0.9 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0)).m_82541_();
        Vec3 t2 = n.m_82537_(t1).m_82541_();
        Vec3 nearest = n.m_82490_(radius);

        PoseStack poseStack = event.getPoseStack();
        // Vertices are written relative to the camera position, so each segment subtracts cam.
        Vec3 cam = event.getCamera().m_90583_();
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer lines = buffers.m_6299_(RenderType.m_110504_());

        int cells = PATCH / STEP;
        for (int i = -cells; i <= cells; i++) {
            for (int j = -cells; j < cells; j++) {
                segment(lines, pose, normal, cam, center, nearest, t1, t2, radius, dronePos, fade,
                        i * STEP, j * STEP, i * STEP, (j + 1) * STEP);
                segment(lines, pose, normal, cam, center, nearest, t1, t2, radius, dronePos, fade,
                        j * STEP, i * STEP, (j + 1) * STEP, i * STEP);
            }
        }
        // Ends the batch for this render type, so the lines are drawn in this stage rather than
        // later.
        buffers.m_109912_(RenderType.m_110504_());
    }

    private static Vec3 onSphere(Vec3 center, Vec3 nearest, Vec3 t1, Vec3 t2, double radius, double u, double v) {
        // Moves u and v blocks along the tangent plane from the nearest point, then normalises and
        // rescales to the radius. u and v are plane offsets, not arc length.
        return center.m_82549_(nearest.m_82549_(t1.m_82490_(u)).m_82549_(t2.m_82490_(v)).m_82541_().m_82490_(radius));
    }

    private static void segment(VertexConsumer lines, Matrix4f pose, Matrix3f normal, Vec3 cam, Vec3 center,
                                Vec3 nearest, Vec3 t1, Vec3 t2, double radius, Vec3 dronePos, float fade,
                                double u0, double v0, double u1, double v1) {
        Vec3 a = onSphere(center, nearest, t1, t2, radius, u0, v0);
        Vec3 b = onSphere(center, nearest, t1, t2, radius, u1, v1);
        // Example: with fade 0.5 and a segment midpoint 20 blocks from the drone, alpha = 0.5 × (1
        // - 20/40) = 0.25.
        float alpha = fade * (float) Mth.m_14008_(1.0 - a.m_82549_(b).m_82490_(0.5).m_82554_(dronePos) / PATCH, 0.0, 1.0);
        // Nearly invisible segments are skipped entirely.
        if (alpha <= 0.02F) {
            return;
        }
        // The segment's unit direction is passed as the normal of both vertices.
        Vec3 d = b.m_82546_(a).m_82541_();
        lines.m_252986_(pose, (float) (a.f_82479_ - cam.f_82479_), (float) (a.f_82480_ - cam.f_82480_), (float) (a.f_82481_ - cam.f_82481_))
                .m_85950_(0.35F, 0.9F, 1.0F, alpha).m_252939_(normal, (float) d.f_82479_, (float) d.f_82480_, (float) d.f_82481_).m_5752_();
        lines.m_252986_(pose, (float) (b.f_82479_ - cam.f_82479_), (float) (b.f_82480_ - cam.f_82480_), (float) (b.f_82481_ - cam.f_82481_))
                .m_85950_(0.35F, 0.9F, 1.0F, alpha).m_252939_(normal, (float) d.f_82479_, (float) d.f_82480_, (float) d.f_82481_).m_5752_();
    }
}
