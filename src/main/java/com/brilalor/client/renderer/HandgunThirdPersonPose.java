package com.brilalor.client.renderer;

import com.brilalor.client.HandgunAimHandler;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/**
 * Third-person handgun hold: the player model's arms posed for the held gun, two-handed or
 * one-handed, eased between a hip pose and an aimed pose by the entity's aim value from
 * {@link HandgunAimHandler}.
 */
public final class HandgunThirdPersonPose {

    // Hip stance: arm pitch, and the yaws of the grip and support arms.
    static final float HIP_PITCH = -1.2F;
    /** Fraction of the head's pitch the arms follow in the hip pose. */
    static final float HIP_HEAD_FOLLOW = 0.5F;
    static final float GRIP_YAW = -0.1F;
    static final float HIP_SUPPORT_YAW = 0.45F;
    static final float AIM_SUPPORT_YAW = 0.5F;

    /**
     * The names passed to create must stay unique; the boolean is true only for the two-handed
     * pose.
     */
    public static final HumanoidModel.ArmPose TWO_HANDED = HumanoidModel.ArmPose.create(
            "BRILALOR_HANDGUN_TWO_HANDED", true, (model, entity, arm) -> applyPose(model, entity, arm, true));
    public static final HumanoidModel.ArmPose ONE_HANDED = HumanoidModel.ArmPose.create(
            "BRILALOR_HANDGUN_ONE_HANDED", false, (model, entity, arm) -> applyPose(model, entity, arm, false));

    private HandgunThirdPersonPose() {}

    /** Calling this loads the class, which creates the static poses. */
    public static void init() {}

    private static void applyPose(HumanoidModel<?> model, LivingEntity entity,
                                  HumanoidArm arm, boolean twoHanded) {
        boolean right = arm == HumanoidArm.RIGHT;
        // Multiplying by side mirrors the yaws when the grip arm is the left one.
        float side = right ? 1F : -1F;
        float aimProgress = HandgunAimHandler.aimFor(entity);
        ModelPart grip = right ? model.f_102811_ : model.f_102812_;
        ModelPart support = right ? model.f_102812_ : model.f_102811_;

        // Pitch eases from the hip pose (partly following the head) to pointing straight
        // along the head's view; yaw follows the head.
        float headPitch = model.f_102808_.f_104203_;
        // Example with head pitch 0.4: the hip pitch is -1.2 + 0.2 = -1.0, and fully aimed it is
        // -1.571 + 0.4 ≈ -1.171.
        float hipPitch = HIP_PITCH + headPitch * HIP_HEAD_FOLLOW;
        float pitch = Mth.m_14179_(aimProgress, hipPitch, -((float) Math.PI / 2F) + headPitch);

        grip.f_104203_ = pitch;
        grip.f_104204_ = GRIP_YAW * side + model.f_102808_.f_104204_;
        grip.f_104205_ = 0F;
        // One-handed leaves the support arm's rotations untouched.
        if (twoHanded) {
            support.f_104203_ = pitch;
            // Support yaw widens from 0.45 at the hip to 0.5 when aimed, on top of the head's yaw.
            support.f_104204_ = Mth.m_14179_(aimProgress, HIP_SUPPORT_YAW, AIM_SUPPORT_YAW)
                    * side + model.f_102808_.f_104204_;
            support.f_104205_ = 0F;
        }
    }
}
