package com.brilalor.client.renderer;

import com.brilalor.client.HandgunAimHandler;
import com.brilalor.client.model.HandgunItemModel;
import com.brilalor.item.HandgunItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * GeckoLib renderer for the handgun.
 *
 * In first person the whole model is scaled down and offset about its root, the hand bones are
 * replaced by the player's own arms (see {@link HandgunHold}), and while aiming down sights the
 * model is translated so that its sight moves toward a point straight ahead of the eye.
 */
public class HandgunGeoRenderer extends GeoItemRenderer<HandgunItem> {

    /** Model scale for the gun in the first-person view. */
    static final float FP_GUN_SCALE = 0.34F;

    // Hold-pose root and model offsets (model pixels) the first-person offsets below derive from.
    private static final float HOLD_ROOT_Y = -1.09f;
    private static final float HOLD_ROOT_Z = 0.00f;
    private static final float HOLD_MODEL_Y = -4.81f;
    private static final float HOLD_MODEL_Z = -3.69f;
    // First-person root offset in model pixels, applied before scaling.
    static final float FP_GUN_OFFSET_Y = 0.5454F;
    /**
     * Each equals HOLD_ROOT minus HOLD_MODEL times FP_GUN_SCALE: Y is -1.09 + 4.81 * 0.34 =
     * 0.5454, Z is 0.00 + 3.69 * 0.34 = 1.2546. Recompute both if the scale changes.
     */
    static final float FP_GUN_OFFSET_Z = 1.2546F;

    // Position of the sight in unscaled model pixels.
    private static final float SIGHT_Y = 11.10f;
    /**
     * The sight is placed with the same offset and scale the root bone gets in first person, so
     * changing that transform needs the same change here.
     */
    private static final float SIGHT_Z = 5.00f;

    // Distance in front of the eye (blocks) the sight is moved to while aiming.
    private static final float ADS_EYE_DISTANCE = 0.20f;

    public HandgunGeoRenderer() {
        super(new HandgunItemModel());
    }

    private boolean isFirstPerson() {
        // A null perspective counts as not first person, so the root is neither offset nor scaled
        // and no arms are drawn.
        return renderPerspective != null && renderPerspective.m_269069_();
    }

    @Override
    public void preRender(PoseStack poseStack, HandgunItem animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        if (isReRender || !isFirstPerson()) {
            return;
        }
        // While ADS eases in, slide the gun so its sight moves toward a point on the view's
        // forward axis, found by mapping that view-space point back into the current pose.
        float p = HandgunAimHandler.ease(HandgunAimHandler.getAimProgress(partialTick));
        // At zero progress there is nothing to move, and the matrix inversion is skipped.
        if (p <= 0f) {
            return;
        }
        // Sight in blocks after the root offset and scale: y = (0.5454 + 11.10 * 0.34) / 16 ≈
        // 0.270, z = (1.2546 + 5.00 * 0.34) / 16 ≈ 0.185.
        org.joml.Vector3f sight = new org.joml.Vector3f(0f,
                (FP_GUN_OFFSET_Y + SIGHT_Y * FP_GUN_SCALE) / 16f,
                (FP_GUN_OFFSET_Z + SIGHT_Z * FP_GUN_SCALE) / 16f);
        org.joml.Vector3f target = new org.joml.Matrix4f(poseStack.m_85850_().m_252922_())
                .invert()
                .transformPosition(new org.joml.Vector3f(0f, 0f, -ADS_EYE_DISTANCE));
        // The offset is scaled by p, so at p = 1 the sight lands exactly on the target, and
        // partway there below that.
        poseStack.m_252880_((target.x - sight.x) * p,
                (target.y - sight.y) * p, (target.z - sight.z) * p);
    }

    @Override
    public void renderRecursively(PoseStack poseStack, HandgunItem animatable, GeoBone bone,
                                   RenderType renderType, MultiBufferSource bufferSource,
                                   VertexConsumer buffer, boolean isReRender, float partialTick,
                                   int packedLight, int packedOverlay, float red, float green,
                                   float blue, float alpha) {
        boolean fp = isFirstPerson();
        String name = bone.getName();
        if (HandgunHold.isHandBone(name)) {
            // Hand bones are never drawn themselves; in first person the player's arm is
            // drawn in their place.
            if (fp && !isReRender) {
                HandgunHold.renderArm(poseStack, bone, bufferSource, renderType, packedLight);
            }
            // Returning without calling super also skips any child bones of a hand bone.
            return;
        }
        // Every parentless bone counts as a root, so a model with several roots gets each one
        // offset and scaled separately.
        if (fp && bone.getParent() == null) {
            // Root bone: offset, then scale the whole model for the first-person view.
            poseStack.m_85836_();
            poseStack.m_252880_(0f, FP_GUN_OFFSET_Y / 16f, FP_GUN_OFFSET_Z / 16f);
            poseStack.m_85841_(FP_GUN_SCALE, FP_GUN_SCALE, FP_GUN_SCALE);
            super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer,
                    isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
            poseStack.m_85849_();
            return;
        }
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
