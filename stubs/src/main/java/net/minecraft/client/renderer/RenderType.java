// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.client.renderer;

import java.util.Objects;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** A plain render type: a name, an optional texture and a vertex format (value equality). */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;
    private final VertexFormat format;

    public RenderType(String name, ResourceLocation texture, VertexFormat format) {
        this.name = name;
        this.texture = texture;
        this.format = format;
    }

    // entitySolid
    public static RenderType m_110446_(ResourceLocation texture) {
        return new RenderType("entity_solid", texture, DefaultVertexFormat.f_85812_);
    }

    // entityCutoutNoCull
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture, DefaultVertexFormat.f_85812_);
    }

    // entityTranslucent
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture, DefaultVertexFormat.f_85812_);
    }

    // lightning (position + colour quads)
    public static RenderType m_110502_() {
        return new RenderType("lightning", null, DefaultVertexFormat.f_85815_);
    }

    // lines
    public static RenderType m_110504_() {
        return new RenderType("lines", null, DefaultVertexFormat.f_166851_);
    }

    // format
    public VertexFormat m_110508_() {
        return format;
    }

    /** Host: the texture this type draws with (null for untextured types). */
    public ResourceLocation texture() {
        return texture;
    }

    public String name() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + Objects.hashCode(texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
