package com.brilalor.client.renderer;

import com.brilalor.item.ControllerItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Holds the controller in front of the player whenever they are PILOTING (FPV): arms raised
 * forward with a slight steering motion, legs folded crossed into a sitting pose, the whole body
 * lowered, and the controller drawn in front of the chest.
 */
public final class ControllerHold {

    // rotX (pitch) values are negative, raising the limbs forward.
    static final float ARM_PITCH = -0.75F;
    static final float ARM_YAW = 0.3F;
    static final float LEG_PITCH = -1.5F;
    static final float LEG_CROSS = 0.55F;

    static final float SIT_DROP = 0.6F;         // blocks the body is lowered while piloting
    static final float HOLD_Y = 8.0F;           // px
    static final float HOLD_Z = -6.5F;          // px
    static final float TILT = 25.0F;            // degrees
    static final float SCALE = 0.8F;
    static final float STEER_AMPLITUDE = 0.1F;

    public static final HumanoidModel.ArmPose GAMEPAD = HumanoidModel.ArmPose.create(
            "BRILALOR_CONTROLLER_GAMEPAD", true, (model, entity, hand) -> {
                // t drives steer(). The right arm uses phase 0 and the left arm uses 2.1, so the
                // two arms never move in step.
                float t = entity.f_19797_ + net.minecraft.client.Minecraft.m_91087_().m_91296_();
                model.f_102811_.f_104203_ = ARM_PITCH + steer(t, 0.0F);
                model.f_102811_.f_104204_ = -ARM_YAW;
                model.f_102811_.f_104205_ = 0.0F;
                model.f_102812_.f_104203_ = ARM_PITCH + steer(t, 2.1F);
                model.f_102812_.f_104204_ = ARM_YAW;
                model.f_102812_.f_104205_ = 0.0F;
                model.f_102813_.f_104203_ = LEG_PITCH;
                model.f_102813_.f_104204_ = -LEG_CROSS;
                model.f_102813_.f_104205_ = 0.0F;
                // The second leg is pitched to 96% of LEG_PITCH (-1.44 against -1.5), so the
                // crossed legs differ slightly.
                model.f_102814_.f_104203_ = LEG_PITCH * 0.96F;
                model.f_102814_.f_104204_ = LEG_CROSS;
                model.f_102814_.f_104205_ = 0.0F;
            });

    /** Thumbs pushing: a faster wave layered on a slow drift, like stick input. */
    private static float steer(float t, float phase) {
        // The two waves are weighted 0.65 and 0.35. The weights sum to 1, so STEER_AMPLITUDE alone
        // sets the overall size.
        return STEER_AMPLITUDE * (0.65F * Mth.m_14031_(t * 0.33F + phase)
                + 0.35F * Mth.m_14031_(t * 0.97F + phase * 1.7F));
    }

    private ControllerHold() {}

    // Pilot (FPV): drop the whole body into the sitting pose. The flag records whether Pre pushed
    // the pose stack, so Post pops only in that case.
    private static boolean lowered;

    @SubscribeEvent
    public static void onRenderPlayerPre(net.minecraftforge.client.event.RenderPlayerEvent.Pre event) {
        // This is decided once per player render and kept in one static field. Post relies on it,
        // so each Pre must be followed by its own Post before the next player's Pre.
        lowered = !pilotingStack(event.getEntity()).m_41619_();
        if (lowered) {
            event.getPoseStack().m_85836_();
            // This lowers the whole body by SIT_DROP (0.6 blocks) for the rest of this player's
            // render.
            event.getPoseStack().m_252880_(0.0F, -SIT_DROP, 0.0F);
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(net.minecraftforge.client.event.RenderPlayerEvent.Post event) {
        if (lowered) {
            event.getPoseStack().m_85849_();
            // The reset means a later Post without a lowered Pre never pops the stack.
            lowered = false;
        }
    }

    /** Forces class initialization. */
    public static void init() {
    }

    /** The controller this player is PILOTING (FPV) with, or EMPTY. */
    static ItemStack pilotingStack(LivingEntity entity) {
        // The first stack in this order wins when both stacks hold an active controller.
        for (ItemStack stack : new ItemStack[] {entity.m_21205_(), entity.m_21206_()}) {
            if (stack.m_41720_() instanceof ControllerItem && ControllerItem.isFpvActive(stack)) {
                return stack;
            }
        }
        // Callers test for emptiness, never for null.
        return ItemStack.f_41583_;
    }

    /** The never-removed hold layer, added to every player renderer. */
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        for (String skin : event.getSkins()) {
            if (event.getSkin(skin) instanceof PlayerRenderer renderer) {
                // One layer is added per skin renderer. The layer returns early when the player is
                // not piloting, so it never needs to be removed.
                renderer.m_115326_(new Layer(renderer));
            }
        }
    }

    static final class Layer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

        Layer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            ItemStack stack = ControllerHold.pilotingStack(player);
            if (stack.m_41619_()) {
                return;
            }
            poseStack.m_85836_();
            m_117386_().f_102810_.m_104299_(poseStack);
            // These are HOLD_Y and HOLD_Z converted from pixels to blocks in the body part's
            // frame: 8/16 = 0.5 and -6.5/16 = -0.40625.
            poseStack.m_252880_(0.0F, HOLD_Y / 16.0F, HOLD_Z / 16.0F);
            // Flip 180° about Z, then tilt by TILT about X.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(TILT));
            poseStack.m_85841_(SCALE, SCALE, SCALE);
            Minecraft.m_91087_().m_91291_().m_269491_(player, stack, ItemDisplayContext.NONE,
                    false, poseStack, buffer, player.m_9236_(), packedLight,
                    OverlayTexture.f_118083_, player.m_19879_());
            // This pops the push above, so the player's later layers see an unchanged stack.
            poseStack.m_85849_();
        }
    }
}
