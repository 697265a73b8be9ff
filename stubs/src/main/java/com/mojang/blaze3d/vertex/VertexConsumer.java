// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** Vertex sink; the abstract members are the ones the mod's own consumer implements. */
public interface VertexConsumer {
    // vertex
    VertexConsumer m_5483_(double x, double y, double z);

    // color(int, int, int, int)
    VertexConsumer m_6122_(int r, int g, int b, int a);

    // uv
    VertexConsumer m_7421_(float u, float v);

    // overlayCoords(int, int)
    VertexConsumer m_7122_(int u, int v);

    // uv2(int, int)
    VertexConsumer m_7120_(int u, int v);

    // normal
    VertexConsumer m_5601_(float x, float y, float z);

    // endVertex
    void m_5752_();

    // defaultColor
    void m_7404_(int r, int g, int b, int a);

    // unsetDefaultColor
    void m_141991_();

    // vertex(Matrix4f, x, y, z)
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f v = pose.transform(new Vector4f(x, y, z, 1f));
        return m_5483_(v.x, v.y, v.z);
    }

    // color(float, float, float, float)
    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return m_6122_((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f));
    }

    // overlayCoords(int packed)
    default VertexConsumer m_86008_(int packed) {
        return m_7122_(packed & 0xFFFF, packed >> 16 & 0xFFFF);
    }

    // uv2(int packed)
    default VertexConsumer m_85969_(int packed) {
        return m_7120_(packed & 0xFFFF, packed >> 16 & 0xFFFF);
    }

    // normal(Matrix3f, x, y, z)
    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        Vector3f n = normal.transform(new Vector3f(x, y, z));
        return m_5601_(n.x, n.y, n.z);
    }

    /** Host: a consumer that drops everything (counts vertices for tests). */
    final class Sink implements VertexConsumer {
        public int vertices;
        public VertexConsumer m_5483_(double x, double y, double z) { return this; }
        public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
        public VertexConsumer m_7421_(float u, float v) { return this; }
        public VertexConsumer m_7122_(int u, int v) { return this; }
        public VertexConsumer m_7120_(int u, int v) { return this; }
        public VertexConsumer m_5601_(float x, float y, float z) { return this; }
        public void m_5752_() { vertices++; }
        public void m_7404_(int r, int g, int b, int a) { }
        public void m_141991_() { }
    }
}
