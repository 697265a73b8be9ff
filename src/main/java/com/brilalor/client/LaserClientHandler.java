package com.brilalor.client;

import com.brilalor.item.LaserPointerItem;
import com.brilalor.item.SniperItem;
import com.brilalor.network.NetworkHandler;
import com.brilalor.network.WeaponLaserPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;

/**
 * Draws a laser beam for every player holding a laser-fitted item that is switched on. The beam
 * runs from near the weapon to the first block or entity on the look ray, is widened with distance
 * to the camera, and gets a glowing dot where it lands. Beams that hit nothing fade out along
 * their length.
 */
public final class LaserClientHandler {

    private LaserClientHandler() {}

    /** Laser reach in blocks. */
    private static final double RANGE = 160.0;

    /** Sends a laser toggle for each press of the laser key while holding a laser-fitted item. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each client tick reads the key queue once.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || FPVClientHandler.isActive()) {
            // Queued presses are drained and dropped so they do not fire later, once a player
            // exists or FPV ends.
            while (KeyBindings.LASER.m_90859_()) {
                // discard presses without a player or while in FPV
            }
            return;
        }
        ItemStack held = mc.f_91074_.m_21205_();
        while (KeyBindings.LASER.m_90859_()) {
            // continue rather than break, so every queued press is consumed even when a screen is
            // open or the held item has no laser.
            if (mc.f_91080_ != null || !LaserPointerItem.hasLaser(held)) continue;
            // Each remaining press sends its own packet, so two presses in one tick send two.
            NetworkHandler.CHANNEL.sendToServer(new WeaponLaserPacket(2));
        }
    }

    /**
     * Draws every visible beam after translucent blocks, batching all beams into one buffer.
     */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        float partialTick = event.getPartialTick();
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer consumer = null;

        for (AbstractClientPlayer player : mc.f_91073_.m_6907_()) {
            ItemStack held = player.m_21205_();
            if (!LaserPointerItem.accepts(held) || !LaserPointerItem.isOn(held)) continue;
            if (player.m_5833_()) continue;
            // Compared against 200 squared (40,000), which keeps the check free of a square root.
            if (player.m_20238_(cam) > 200.0 * 200.0) continue;
            if (player == mc.f_91074_ && FPVClientHandler.isActive()) continue; // no own beam while in FPV
            // The buffer is only requested once a beam is actually drawn; the flush below depends
            // on this staying null otherwise.
            if (consumer == null) consumer = buffers.m_6299_(RenderType.m_110502_());
            drawLaser(consumer, poseStack.m_85850_().m_252922_(), cam, player, held, partialTick, mc);
        }

        // All beams share one buffer, flushed once at the end.
        if (consumer != null) buffers.m_109912_(RenderType.m_110502_());
    }

    private static void drawLaser(VertexConsumer c, Matrix4f pose, Vec3 cam, AbstractClientPlayer player,
                                  ItemStack held, float partialTick, Minecraft mc) {
        Vec3 eye = player.m_20299_(partialTick);
        Vec3 lookVec = player.m_20252_(partialTick);
        // Beam start: offset right, down and forward from the eye.
        Vec3 right = lookVec.m_82537_(new Vec3(0, 1, 0));
        // Looking straight up or down makes the cross product with vertical near zero; a fixed
        // axis avoids normalising a zero vector.
        right = right.m_82556_() < 1.0E-6 ? new Vec3(1, 0, 0) : right.m_82541_();
        Vec3 up = right.m_82537_(lookVec).m_82541_();
        Vec3 start;
        if (player == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_()) {
            // Own first-person view: the start point follows the held weapon's aim animation.
            float t = held.m_41720_() instanceof SniperItem
                    ? SniperClientHandler.aimEased(partialTick)
                    : HandgunAimHandler.ease(HandgunAimHandler.getAimProgress(partialTick));
            double x = Mth.m_14139_(t, 0.20, 0.035);
            double y = Mth.m_14139_(t, 0.20, 0.090);
            double fwd = Mth.m_14139_(t, 0.75, 0.55);
            start = eye.m_82549_(right.m_82490_(x)).m_82549_(up.m_82490_(-y)).m_82549_(lookVec.m_82490_(fwd));
        } else {
            // Third person and other players: fixed offset.
            start = eye.m_82549_(right.m_82490_(0.32)).m_82549_(up.m_82490_(-0.38)).m_82549_(lookVec.m_82490_(0.75));
        }

        // The beam ends at the first block outline on the look ray, or at full range; an entity
        // in front of that point cuts it shorter.
        Vec3 farEnd = eye.m_82549_(lookVec.m_82490_(RANGE));
        // The ray is cast from the eye, not the offset start, so the beam lands where the player
        // looks rather than where the weapon points.
        HitResult blockHit = player.m_9236_().m_45547_(
                new ClipContext(eye, farEnd, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        Vec3 end = blockHit.m_6662_() == HitResult.Type.MISS ? farEnd : blockHit.m_82450_();
        // Grown by one block so entities beside the ray are still tested.
        AABB box = new AABB(eye, end).m_82400_(1.0);
        EntityHitResult hit = ProjectileUtil.m_37287_(player, eye, end, box,
                e -> !e.m_5833_() && e.m_6087_() && e != player, eye.m_82557_(end));
        boolean hitSomething = blockHit.m_6662_() != HitResult.Type.MISS;
        if (hit != null) {
            end = hit.m_82450_();
            hitSomething = true;
        }

        Vec3 seg = end.m_82546_(start);
        double len = seg.m_82553_();
        // Too short to draw; also avoids dividing by a near-zero length below.
        if (len < 0.05) return;
        Vec3 dir = seg.m_82490_(1.0 / len);

        // One segment per 8 blocks, between 1 and 16: 5 blocks gives 1, 100 gives 12, 160 gives
        // 16.
        int segments = Math.max(1, (int) Math.min(16.0, len / 8.0));
        for (int i = 0; i < segments; i++) {
            double t0 = (double) i / segments;
            double t1 = (double) (i + 1) / segments;
            Vec3 p0 = start.m_82549_(seg.m_82490_(t0));
            Vec3 p1 = start.m_82549_(seg.m_82490_(t1));
            // Alpha falls linearly from 0.55 at the start to 0.1375 at the end (0.55 × 0.25).
            float a0 = (float) (0.55 * (1.0 - t0 * 0.75));
            float a1 = (float) (0.55 * (1.0 - t1 * 0.75));
            if (!hitSomething) {
                // A beam that hits nothing also fades to zero alpha at its far end.
                a1 *= (float) (1.0 - t1);
                a0 *= (float) (1.0 - t0);
            }
            // Half-width grows 0.0012 per block from the camera, so at 50 blocks each side spans
            // 0.066 and the beam stays visible far away.
            double w0 = 0.006 + p0.m_82554_(cam) * 0.0012;
            double w1 = 0.006 + p1.m_82554_(cam) * 0.0012;
            strip(c, pose, cam, p0, p1, dir, w0, w1, a0, a1);
        }

        if (hitSomething) {
            // Pulled back 0.03 along the beam so the dot sits just in front of the struck surface.
            Vec3 dotWorld = end.m_82546_(dir.m_82490_(0.03));
            double dist = dotWorld.m_82554_(cam);
            // At 10 blocks the first square has half size 0.065 and the second 0.18; the smaller
            // one is brighter and more opaque.
            double core = 0.035 + dist * 0.003;
            double halo = 0.10 + dist * 0.008;
            drawDiamond(c, pose, cam, dotWorld, core, 1.0f, 0.95f);
            drawDiamond(c, pose, cam, dotWorld, halo, 0.9f, 0.35f);
        }
    }

    /** Billboarded quad between two world points, oriented to face the camera. */
    private static void strip(VertexConsumer c, Matrix4f pose, Vec3 cam,
                              Vec3 a, Vec3 b, Vec3 dir, double w0, double w1, float al0, float al1) {
        Vec3 toCam = cam.m_82546_(a.m_82549_(b).m_82490_(0.5));
        Vec3 perp = dir.m_82537_(toCam);
        // Skipped when the segment points at the camera, since no side direction exists.
        if (perp.m_82556_() < 1.0E-8) return;
        perp = perp.m_82541_();

        // Corners run a+, a-, b-, b+ so the four points form a loop and the quad is not twisted.
        Vec3 a1p = a.m_82549_(perp.m_82490_(w0));
        Vec3 a2p = a.m_82546_(perp.m_82490_(w0));
        Vec3 b1p = b.m_82546_(perp.m_82490_(w1));
        Vec3 b2p = b.m_82549_(perp.m_82490_(w1));

        // laser red
        final float wr = 1.0f;
        final float wg = 0.08f;
        final float wb = 0.05f;

        quad(c, pose, cam, a1p, a2p, b1p, b2p, wr, wg, wb, al0, al1);
    }

    private static void quad(VertexConsumer c, Matrix4f pose, Vec3 cam,
                             Vec3 v0, Vec3 v1, Vec3 v2, Vec3 v3,
                             float r, float g, float b, float a0, float a1) {
        // The first two vertices take the start alpha and the last two the end alpha, giving a
        // gradient along the segment.
        vertex(c, pose, cam, v0, r, g, b, a0);
        vertex(c, pose, cam, v1, r, g, b, a0);
        vertex(c, pose, cam, v2, r, g, b, a1);
        vertex(c, pose, cam, v3, r, g, b, a1);
        // back face so the ribbon is double-sided
        vertex(c, pose, cam, v3, r, g, b, a1);
        vertex(c, pose, cam, v2, r, g, b, a1);
        vertex(c, pose, cam, v1, r, g, b, a0);
        vertex(c, pose, cam, v0, r, g, b, a0);
    }

    /** Camera-facing square of the given half size around a point, drawn double-sided. */
    private static void drawDiamond(VertexConsumer c, Matrix4f pose, Vec3 cam,
                                    Vec3 center, double r, float white, float alpha) {
        Vec3 toCam = cam.m_82546_(center).m_82541_();
        Vec3 right = toCam.m_82537_(new Vec3(0, 1, 0));
        // Same fallback as the beam start for a camera directly above or below.
        right = right.m_82556_() < 1.0E-6 ? new Vec3(1, 0, 0) : right.m_82541_();
        Vec3 up = right.m_82537_(toCam).m_82541_();
        right = right.m_82490_(r);
        up = up.m_82490_(r);

        // Green and blue are 0.2 at white 1.0 and 0.1 at white 0.9.
        float g = 0.1f + 0.5f * (white - 0.9f) * 2.0f;

        Vec3 topRight = center.m_82549_(right).m_82549_(up);
        Vec3 topLeft = center.m_82546_(right).m_82549_(up);
        Vec3 bottomLeft = center.m_82546_(right).m_82546_(up);
        Vec3 bottomRight = center.m_82549_(right).m_82546_(up);

        // front
        vertex(c, pose, cam, topRight, 1.0f, g, g, alpha);
        vertex(c, pose, cam, topLeft, 1.0f, g, g, alpha);
        vertex(c, pose, cam, bottomLeft, 1.0f, g, g, alpha);
        vertex(c, pose, cam, bottomRight, 1.0f, g, g, alpha);
        // back
        vertex(c, pose, cam, bottomRight, 1.0f, g, g, alpha);
        vertex(c, pose, cam, bottomLeft, 1.0f, g, g, alpha);
        vertex(c, pose, cam, topLeft, 1.0f, g, g, alpha);
        vertex(c, pose, cam, topRight, 1.0f, g, g, alpha);
    }

    private static void vertex(VertexConsumer c, Matrix4f pose, Vec3 cam,
                               Vec3 pos, float r, float g, float b, float a) {
        // Positions are made camera-relative before the float cast, keeping precision at large
        // world coordinates.
        c.m_252986_(pose, (float) (pos.f_82479_ - cam.f_82479_), (float) (pos.f_82480_ - cam.f_82480_),
                        (float) (pos.f_82481_ - cam.f_82481_))
                .m_85950_(r, g, b, a).m_5752_();
    }
}
