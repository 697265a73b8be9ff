package com.brilalor.client.renderer;

import com.brilalor.client.SniperClientHandler;
import com.brilalor.client.model.SniperItemModel;
import com.brilalor.item.LaserPointerItem;
import com.brilalor.item.SniperItem;
import com.brilalor.item.SniperType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Renders the GeckoLib sniper rifle model, both in the ground item and held in hand.
 * In first person each variant's fpScale rescales the rifle about the grip pivot.
 */
public class SniperGeoRenderer extends GeoItemRenderer<SniperItem> {

    /** Clientside explosion progress, ramped by SniperClientHandler. */
    public static float explode = 0f;

    /** Animation clock for the bobbing offset, advanced by SniperClientHandler. */
    public static float explodeTime = 0f;

    /** How far (px) the sight bones lift when the rifle explodes. */
    public static final float EXPLODE_LIFT = 7.0f;

    /** Distance ahead of the eye where the pinned sight point sits. */
    private static final float EYE_DISTANCE = 0.14f;
    /** Grip vertex / held-arm pivot (sniper-local px). */
    private static final float GRIP_Y = 13.0f;
    private static final float GRIP_Z = 14.8f;
    /** Support hand mount point on the lower rail (sniper-local px). */
    private static final float SUPPORT_Y = 12.4f;
    private static final float SUPPORT_Z = 3.8f;

    /** Per-part explosion offset factor: the progress after the part's delay,
     *  spread over 0.7 of the timeline, with a back ease-out that overshoots
     *  slightly before settling at 1. */
    public static float explodePart(float raw, float delay) {
        // t is clamped to [0,1] and reaches 1 at raw = delay + 0.7. The bolt, with delay 0.30, is
        // the last to finish, at raw 1.0.
        float t = Math.max(0f, Math.min(1f, (raw - delay) / 0.7f));
        float c = 1.9f;
        float u = t - 1f;
        // At t=0 this gives 1 - 2.9 + 1.9 = 0, and at t=1 it gives 1. At t=0.8 it gives about
        // 1.053, which is the overshoot.
        return 1f + (c + 1f) * u * u * u + c * u * u;
    }

    /** Small sinusoidal bob for an exploded part, offset by its phase. */
    public static float explodeBob(float phase) {
        // The amplitude is ±0.35 px, because callers add it to a pixel offset that is later
        // divided by 16.
        return (float) Math.sin(explodeTime * 2.2f + phase) * 0.35f;
    }

    public SniperGeoRenderer() {
        super(new SniperItemModel());
    }

    // Client-safe first-person check.
    private boolean isFirstPerson() {
        // A null perspective counts as not first person.
        return renderPerspective != null && renderPerspective.m_269069_();
    }

    @Override
    public RenderType getRenderType(SniperItem animatable, ResourceLocation texture,
            @Nullable MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }

    @Override
    public void preRender(PoseStack poseStack, SniperItem animatable, BakedGeoModel model,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
            float partialTick, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        // Re-render passes skip these deltas so they are not stacked a second time. The
        // third-person and ground poses are never touched.
        if (isReRender || !isFirstPerson()) return;

        SniperType type = animatable.getType();

        // Pose deltas and effect pulses, about each variant's first-person pivot.

        // ADS: pivot-to-pivot translation so the scope eyepiece lands on the neutral
        // sight point and the view settles down the scope's axis.
        float draw = SniperClientHandler.aimEased(partialTick);
        if (draw > 0.0f) {
            float sScale = type.fpScale;
            int mountedScope = SniperItem.getScope(currentItemStack);
            boolean scoped = mountedScope > 0;
            float eyeY = scoped ? type.scopeEyeY(mountedScope) : type.ironEyeY();
            float eyeZ = scoped ? type.eyeZ : type.ironEyeZ();
            // Scales the eye point about the grip pivot by fpScale, matching the first-person
            // scale in renderRecursively. Dividing by 16 turns px into blocks. With fpScale 0.5
            // and eyeY 17, y = 13 + 0.5 * 4 = 15 px.
            Vector3f rigEye = new Vector3f(
                    0f,
                    (GRIP_Y + sScale * (eyeY - GRIP_Y)) / 16f,
                    (GRIP_Z + sScale * (eyeZ - GRIP_Z)) / 16f);
            // The matrix is copied first because JOML's invert() works in place and would
            // otherwise change the pose stack's own matrix.
            Matrix4f viewToRig = new Matrix4f(poseStack.m_85850_().m_252922_()).invert();
            // A point fixed EYE_DISTANCE straight ahead of the view, expressed in rig space.
            Vector3f neutralPoint = viewToRig.transformPosition(new Vector3f(0f, 0f, -EYE_DISTANCE));
            // draw scales the whole move. At 0 the rifle stays at the hip pose, and at 1 the eye
            // point sits exactly on the neutral point.
            poseStack.m_252880_(
                    draw * (neutralPoint.x - rigEye.x),
                    draw * (neutralPoint.y - rigEye.y),
                    draw * (neutralPoint.z - rigEye.z));
        }

        // Reload tilt: small drop, then pitch and roll about the grip pivot.
        float bob = SniperClientHandler.reloadPose(partialTick);
        if (bob > 0.0f) {
            poseStack.m_252880_(0, -0.06f * bob, 0.03f * bob);
            // The translate, rotate, translate-back order turns the rifle about the grip pivot
            // rather than the model origin.
            poseStack.m_252880_(0f, GRIP_Y / 16f, GRIP_Z / 16f);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(type.reloadPitch * bob));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(type.reloadRoll * bob));
            poseStack.m_252880_(0f, -GRIP_Y / 16f, -GRIP_Z / 16f);
        }

        float rk = SniperClientHandler.recoil(partialTick);
        if (rk > 0.0f) {
            // Kicks back along z with a rise of 0.2 of that distance, then pitches about the grip
            // and rolls at 15% of the pitch.
            poseStack.m_252880_(0f, 0.2f * type.recoilBack * rk, type.recoilBack * rk);
            poseStack.m_252880_(0f, GRIP_Y / 16f, GRIP_Z / 16f);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(type.recoilPitch * rk));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(type.recoilPitch * 0.15f * rk));
            poseStack.m_252880_(0f, -GRIP_Y / 16f, -GRIP_Z / 16f);
        }
    }

    /** Hides bones that don't apply (laser, unmounted sights), offsets exploded
     *  parts, draws the first-person arms and scales the first-person rifle. */
    @Override
    public void renderRecursively(PoseStack poseStack, SniperItem animatable, GeoBone bone,
            RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        // Returning without calling super skips this bone together with all of its children.
        String name = bone.getName();

        // Laser bone only exists on laser-pointer rifles.
        if (name.equals("laser") && !LaserPointerItem.hasLaser(currentItemStack)) return;

        // Drop the unmounted sight so only one scope shows: a scope_<N>x bone survives
        // only for the mounted stage, and "irons" only when no scope is fitted.
        boolean isScopeBone = name.matches("scope_[0-9]+x");
        // Scope 0 means irons. If a mounted stage has no matching scope_<N>x bone, no sight is
        // drawn.
        if (isScopeBone || name.equals("irons")) {
            int scope = SniperItem.getScope(currentItemStack);
            boolean keep = name.equals("irons") ? scope == 0 : name.equals("scope_" + scope + "x");
            if (!keep) return;
        }

        // Explosion: the sight, magazine, barrel, bolt and laser each move off
        // in their own direction with their own delay and bob phase.
        if (explode > 0f && !isReRender) {
            // Bones not listed keep all-zero offsets and fall through to normal rendering. The
            // sight has no delay and phase 0.
            float dx = 0, dy = 0, dz = 0, delay = 0, phase = 0;
            if (isScopeBone || name.equals("irons")) {
                dy = EXPLODE_LIFT; // the sight pops straight up
            } else if (name.equals("magazine")) {
                dy = -8; delay = 0.10f; phase = 1.3f; // drops down
            } else if (name.equals("barrel")) {
                dz = -9; delay = 0.20f; phase = 2.6f; // slides forward
            } else if (name.equals("bolt")) {
                dx = -5; delay = 0.30f; phase = 3.9f;
            } else if (name.equals("laser")) {
                dx = 5; delay = 0.15f; phase = 5.2f;
            }
            if (dx != 0 || dy != 0 || dz != 0) {
                float k = explodePart(explode, delay);
                // The bob grows with the part's progress, capped at full strength.
                float bob = explodeBob(phase) * Math.min(1f, k);
                // Push and pop confine the offset to this bone and its children. The return stops
                // the bone from being drawn again below.
                poseStack.m_85836_();
                poseStack.m_252880_(dx * k / 16f, (dy * k + bob) / 16f, dz * k / 16f);
                super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource,
                        buffer, isReRender, partialTick, packedLight, packedOverlay,
                        red, green, blue, alpha);
                poseStack.m_85849_();
                return;
            }
        }

        // Hand bones are drawn as arms only in first person and never as regular
        // model geometry.
        boolean fp = isFirstPerson();
        float s = animatable.getType().fpScale;
        if (HandgunHold.isHandBone(bone.getName())) {
            if (fp && !isReRender) {
                poseStack.m_85836_();
                if (HandgunHold.LEFT_HAND_BONE.equals(bone.getName())) {  // keep the off-hand on its support point under fpScale
                    // Scaling about the grip moves the support point by (s-1) times its distance
                    // from the grip, so this adds that shift back. With s=0.8 that is 0.12 px up
                    // and 2.2 px along z.
                    poseStack.m_252880_(0, (s - 1.0f) * (SUPPORT_Y - GRIP_Y) / 16f,
                            (s - 1.0f) * (SUPPORT_Z - GRIP_Z) / 16f);
                }
                HandgunHold.renderArm(poseStack, bone, bufferSource, renderType, packedLight);
                poseStack.m_85849_();
            }
            return;
        }

        // Scale from the grip pivot (not body origin): scale-about-origin throws
        // first-person pixels straight off-screen.
        if (fp && bone.getParent() == null && s != 1.0f) {
            // Only root bones are scaled. Children inherit the scale through the pose stack, so
            // scaling each bone would compound it.
            poseStack.m_85836_();
            poseStack.m_252880_(0f, GRIP_Y / 16f, GRIP_Z / 16f);
            poseStack.m_85841_(s, s, s);
            poseStack.m_252880_(0f, -GRIP_Y / 16f, -GRIP_Z / 16f);
            super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer,
                    isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
            poseStack.m_85849_();
            return;
        }

        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
