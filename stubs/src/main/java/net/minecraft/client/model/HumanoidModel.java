// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.IArmPoseTransformer;

/** Humanoid model: plain parts whose rotations arm poses set. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    // head
    public final ModelPart f_102808_ = new ModelPart();
    // body
    public final ModelPart f_102810_ = new ModelPart();
    // rightArm
    public final ModelPart f_102811_ = new ModelPart();
    // leftArm
    public final ModelPart f_102812_ = new ModelPart();
    // rightLeg
    public final ModelPart f_102813_ = new ModelPart();
    // leftLeg
    public final ModelPart f_102814_ = new ModelPart();

    public HumanoidModel() {
        f_102811_.m_104227_(-5f, 2f, 0f);
        f_102812_.m_104227_(5f, 2f, 0f);
        f_102813_.m_104227_(-1.9f, 12f, 0f);
        f_102814_.m_104227_(1.9f, 12f, 0f);
    }

    /** Arm pose (an extensible enum in the host: the built-in constants plus those made by create). */
    public static final class ArmPose {
        private static final List<ArmPose> VALUES = new ArrayList<>();

        public static final ArmPose EMPTY = new ArmPose("EMPTY", false, null);
        public static final ArmPose ITEM = new ArmPose("ITEM", false, null);
        public static final ArmPose CROSSBOW_HOLD = new ArmPose("CROSSBOW_HOLD", true, null);

        private final String name;
        private final IArmPoseTransformer transformer;

        private ArmPose(String name, boolean twoHanded, IArmPoseTransformer transformer) {
            this.name = name;
            this.transformer = transformer;
            VALUES.add(this);
        }

        public static ArmPose create(String name, boolean twoHanded, IArmPoseTransformer transformer) {
            for (ArmPose p : VALUES) {
                if (p.name.equals(name)) throw new IllegalArgumentException("Duplicate ArmPose " + name);
            }
            return new ArmPose(name, twoHanded, transformer);
        }

        public static List<ArmPose> values() {
            return Collections.unmodifiableList(VALUES);
        }

        public String name() {
            return name;
        }

        /** Runs the custom transform (built-in poses have none). */
        public <T extends LivingEntity> void applyTransform(HumanoidModel<T> model, T entity, HumanoidArm arm) {
            if (transformer != null) transformer.applyTransform(model, entity, arm);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
