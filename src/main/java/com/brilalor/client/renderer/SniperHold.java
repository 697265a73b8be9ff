package com.brilalor.client.renderer;

import com.brilalor.item.SniperItem;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/** Shapes the third-person sniper hold, one rig shared by all rifles: the grip
 *  arm goes to the trigger and the support arm across to the handguard. */
public final class SniperHold {

    /** Low-ready hold used while the rifle is not being aimed. */
    public static final HumanoidModel.ArmPose LOW_READY =
            HumanoidModel.ArmPose.create(
                    "BRILALOR_SNIPER_LOW_READY", true, SniperHold::applyPose);

    private SniperHold() {}

    /**
     * Calling this forces the class to load, which creates LOW_READY before any pose lookup needs
     * it.
     */
    public static void init() {
        // Loading this class creates LOW_READY.
    }

    /** Crossbow hold while aiming a rifle, the low-ready hold otherwise. */
    public static HumanoidModel.ArmPose poseFor(LivingEntity entity) {
        // Both conditions must hold. Using any other item, or holding a rifle without using it,
        // gives LOW_READY.
        boolean scoped = entity.m_6117_()
                && entity.m_21211_().m_41720_() instanceof SniperItem;
        return scoped
                ? HumanoidModel.ArmPose.CROSSBOW_HOLD
                : LOW_READY;
    }

    private static void applyPose(HumanoidModel<?> m, LivingEntity e, HumanoidArm arm) {
        boolean right = arm == HumanoidArm.RIGHT;
        // side flips the yaw signs so that a left-arm hold mirrors the right one.
        float side = right ? 1f : -1f;
        ModelPart gripHand = right ? m.f_102811_ : m.f_102812_;
        ModelPart handHand = right ? m.f_102812_ : m.f_102811_;

        // follow the head's look direction; the grip hand sits at the trigger, the
        // support hand turns inward across the rifle to the handguard
        float headY = m.f_102808_.f_104204_ * 0.5f;
        // Both arms follow a quarter of the head's pitch and half of its yaw, in radians. The
        // support arm is raised higher, -1.12 against -0.95, and roll is always zeroed.
        gripHand.f_104203_ = -0.95f + m.f_102808_.f_104203_ * 0.25f;
        gripHand.f_104204_ = -0.28f * side + headY;
        gripHand.f_104205_ = 0f;
        handHand.f_104203_ = -1.12f + m.f_102808_.f_104203_ * 0.25f;
        handHand.f_104204_ = 0.62f * side + headY;
        handHand.f_104205_ = 0f;
    }
}
