// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;

/** A model part: position (pixels), rotation (radians) and visibility; rendering draws nothing. */
public class ModelPart {
    // x
    public float f_104200_;
    // y
    public float f_104201_;
    // z
    public float f_104202_;
    // xRot
    public float f_104203_;
    // yRot
    public float f_104204_;
    // zRot
    public float f_104205_;
    // visible
    public boolean f_104207_ = true;
    /** Host: number of render calls while visible. */
    public int renders;

    // setPos
    public void m_104227_(float x, float y, float z) {
        this.f_104200_ = x;
        this.f_104201_ = y;
        this.f_104202_ = z;
    }

    // translateAndRotate
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0f || f_104204_ != 0f || f_104205_ != 0f) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    // render(poseStack, buffer, light, overlay, r, g, b, a)
    public void m_104306_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        if (f_104207_) renders++;
    }
}
