package com.brilalor.client.renderer;

import com.brilalor.item.WeaponItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

/**
 * Two-handed third-person hold for the minigun: one hand on the grip, the other supporting
 * the barrel, raised to aim along the head's view while the weapon is being used.
 */
public final class MinigunHold {

    /** Resting pose of the grip and support arms, in radians. */
    static final float TP_GRIP_PITCH = (float) Math.toRadians(-39);
    static final float TP_GRIP_YAW = 0F;

    static final float TP_SUPPORT_PITCH = (float) Math.toRadians(-45);
    static final float TP_SUPPORT_YAW = 0F;
    static final float TP_SUPPORT_ROLL = (float) Math.toRadians(50);

    public static final HumanoidModel.ArmPose TWO_HANDED = HumanoidModel.ArmPose.create(
            "BRILALOR_MINIGUN_TWO_HANDED", true, MinigunHold::applyPose);

    private MinigunHold() {}

    /** Calling this loads the class, which creates the static pose. */
    public static void init() {}

    /**
     * Per-entity raise state: {raise fraction, last update time in nanoseconds}. Doubles, since a
     * float cannot hold the nanosecond clock to the millisecond.
     */
    private static final Map<Integer, double[]> RAISE = new HashMap<>();
    /**
     * Time for a full raise or lower; with the 0.1 s cap, each update moves the fraction by at
     * most 0.4.
     */
    private static final float RAISE_SECONDS = 0.25f;

    /** Eases both arms from the resting pose to the aimed pose while the weapon is in use. */
    private static void applyPose(HumanoidModel<?> model, LivingEntity entity, HumanoidArm arm) {
        boolean right = arm == HumanoidArm.RIGHT;
        float side = right ? 1F : -1F;
        ModelPart grip = right ? model.f_102811_ : model.f_102812_;
        ModelPart support = right ? model.f_102812_ : model.f_102811_;

        // The raise advances with real time, capped per update.
        boolean raised = entity.m_6117_()
                && entity.m_21211_().m_41720_() instanceof WeaponItem;
        // Keyed by entity id; an entity seen for the first time starts lowered.
        double[] state = RAISE.computeIfAbsent(entity.m_19879_(),
                id -> new double[] {0, System.nanoTime()});
        long now = System.nanoTime();
        // Caps the jump after a long gap between updates, such as an entity not being drawn for a
        // while.
        float dt = Math.min(0.1f, (now - (long) state[1]) / 1e9f);
        state[1] = now;
        float step = dt / RAISE_SECONDS;
        state[0] = raised ? Math.min(1f, state[0] + step) : Math.max(0f, state[0] - step);
        // Smoothstep easing.
        float t = (float) (state[0] * state[0] * (3 - 2 * state[0]));
        // Clearing bounds the map. It runs after this entity's state is read, so only later
        // updates restart from lowered, for every entity.
        if (RAISE.size() > 256) RAISE.clear();
        float aim = -((float) Math.PI / 2F) + model.f_102808_.f_104203_;
        // t = 0 gives the resting pose and t = 1 the aimed one; a raise of 0.25 gives t = 0.15625.
        grip.f_104203_ = lerp(t, TP_GRIP_PITCH, aim);
        grip.f_104204_ = lerp(t, TP_GRIP_YAW * side, -0.1f * side + model.f_102808_.f_104204_);
        grip.f_104205_ = 0f;
        // When aimed, the support arm sits 0.12 rad below the grip arm, and its 50° roll unwinds
        // to zero.
        support.f_104203_ = lerp(t, TP_SUPPORT_PITCH, aim - 0.12f);
        support.f_104204_ = lerp(t, TP_SUPPORT_YAW * side,
                0.55f * side + model.f_102808_.f_104204_);
        support.f_104205_ = lerp(t, TP_SUPPORT_ROLL * side, 0f);
    }

    private static float lerp(float t, float a, float b) {
        return a + (b - a) * t;
    }

}
