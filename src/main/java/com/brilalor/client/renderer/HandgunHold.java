package com.brilalor.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.PlayerModelPart;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.util.RenderUtils;

/**
 * First-person hold arms: draws the local player's own arm and sleeve from the player model,
 * using the player's skin, in place of the handgun model's hand bones. The arm is placed with
 * GeckoLib's {@code RenderUtils} so it follows the hand bone's transforms.
 */
public final class HandgunHold {

    /**
     * Compared case-sensitively with GeckoLib bone names; renaming the bone in the model stops it
     * being treated as a hand.
     */
    static final String LEFT_HAND_BONE = "Lefthand";
    static final String RIGHT_HAND_BONE = "Righthand";

    private HandgunHold() {}

    static boolean isHandBone(String name) {
        return LEFT_HAND_BONE.equals(name) || RIGHT_HAND_BONE.equals(name);
    }

    /**
     * Renders one hand bone's matching player-model arm inside the bone's transforms, then
     * requests the item's own buffer again so the gun keeps rendering. Nothing is drawn for an
     * invisible player, a non-player renderer, or the left hand while the off-hand holds an item.
     */
    static void renderArm(PoseStack poseStack, GeoBone bone, MultiBufferSource bufferSource,
                          RenderType gunRenderType, int packedLight) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || player.m_20145_()
                || !(mc.m_91290_().m_114382_(player) instanceof PlayerRenderer playerRenderer)) {
            return;
        }
        PlayerModel<?> model = playerRenderer.m_7200_();
        boolean left = LEFT_HAND_BONE.equals(bone.getName());
        if (left && !player.m_21206_().m_41619_()) {
            return;  // off-hand occupied
        }

        // Rotation and scale are applied about the bone's pivot; reordering these calls moves the
        // point the arm turns and scales about.
        poseStack.m_85836_();
        RenderUtils.translateMatrixToBone(poseStack, bone);
        RenderUtils.translateToPivotPoint(poseStack, bone);
        RenderUtils.rotateMatrixAroundBone(poseStack, bone);
        RenderUtils.scaleMatrixForBone(poseStack, bone);
        RenderUtils.translateAwayFromPivotPoint(poseStack, bone);

        ModelPart arm = left ? model.f_102812_ : model.f_102811_;
        ModelPart sleeve = left ? model.f_103374_ : model.f_103375_;
        arm.f_104207_ = true;
        sleeve.f_104207_ = mc.f_91066_.m_168416_(
                left ? PlayerModelPart.LEFT_SLEEVE : PlayerModelPart.RIGHT_SLEEVE);

        // Small per-side nudge so the arm lines up with the hand bone.
        poseStack.m_252880_(left ? -0.0625f : 0.0625f, 0.125f, 0f);

        ResourceLocation skin = player.m_108560_();
        renderPartOverBone(arm, bone, poseStack,
                bufferSource.m_6299_(RenderType.m_110446_(skin)), packedLight);
        renderPartOverBone(sleeve, bone, poseStack,
                bufferSource.m_6299_(RenderType.m_110473_(skin)), packedLight);

        // Request the gun's render type again so its buffer is the active one afterwards.
        bufferSource.m_6299_(gunRenderType);
        poseStack.m_85849_();
    }

    /**
     * The part belongs to the player renderer's model, so its position and all three rotations are
     * set on every call instead of being relied on from earlier frames. Two rotations of PI turn
     * it half over.
     */
    private static void renderPartOverBone(ModelPart part, GeoBone bone, PoseStack poseStack,
                                           VertexConsumer buffer, int packedLight) {
        part.m_104227_(bone.getPivotX(), bone.getPivotY() + 7f, bone.getPivotZ());
        part.f_104203_ = 0f;
        part.f_104204_ = (float) Math.PI;
        part.f_104205_ = (float) Math.PI;
        part.m_104306_(poseStack, buffer, packedLight, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
    }
}
