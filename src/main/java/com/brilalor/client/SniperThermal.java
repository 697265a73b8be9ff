package com.brilalor.client;

import com.brilalor.BrilaLor;
import com.brilalor.item.SniperItem;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The thermal IR scope. Two parts:
 *
 * <p><b>Entities.</b> RenderLivingEvent.Pre fires right before LivingEntityRenderer draws a mob;
 * the event is cancelled and the renderer re-run with a MultiBufferSource that re-colours the
 * entity geometry by a per-vertex heat value (red = hot, blue = cold), full-bright.</p>
 *
 * <p><b>Environment.</b> At RenderLevelStageEvent.AFTER_LEVEL a full-screen post chain
 * ({@code shaders/post/thermal.json}) is applied to the main render target.</p>
 */
public final class SniperThermal {

    private SniperThermal() {}

    // ---- toggle ----

    private static boolean enabled;

    public static boolean isEnabled() { return enabled; }

    /** Flips the thermal mode on or off. */
    public static void toggle() { enabled = !enabled; }

    public static boolean active() {
        // broken is set only when the shader fails to load and nothing resets it, so after that
        // both the entity recolouring and the screen pass stay off.
        if (!enabled || broken || !SniperClientHandler.isScoped()) return false;
        LocalPlayer me = Minecraft.m_91087_().f_91074_;
        // Thermal needs the scope and the toggle, and the item from m_21205_ must also pass
        // SniperItem.hasScopeThermal.
        return me != null && SniperItem.hasScopeThermal(me.m_21205_());
    }

    // ---- entities ----

    /** guards against our own re-render firing the event again */
    private static boolean redrawing;

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Pre<?, ?> event) {
        // The renderer call below fires this event again for the same entity; without the flag the
        // handler would recurse without end.
        if (redrawing || !active()) return;
        LivingEntity entity = event.getEntity();
        MultiBufferSource src = event.getMultiBufferSource();
        Matrix4f pose = event.getPoseStack().m_85850_().m_252922_();
        // the thermal axis of this entity, in the stack's render space
        Vector3f feet = pose.transformPosition(new Vector3f(0, 0, 0));
        Vector3f head = pose.transformPosition(new Vector3f(0, entity.m_20206_(), 0));
        float bodyHeat = bodyScale(entity);
        // The radius never drops below 0.3, so width 0.6 gives 0.3 and width 1.4 gives 0.7.
        HeatBody body = new HeatBody(feet, head, Math.max(0.3f, entity.m_20205_() * 0.5f), bodyHeat);
        MultiBufferSource coded = type -> {
            // only entity geometry is re-coloured; other formats pass through unchanged
            if (type.m_110508_() == DefaultVertexFormat.f_85812_) {
                // Entity-format geometry is switched to CODED, so the thermal texture replaces the
                // entity's own texture.
                return new HeatConsumer(src.m_6299_(CODED), body);
            }
            return src.m_6299_(type);
        };
        // Cancelling stops the normal draw, so the entity is drawn only once, in heat colours.
        event.setCanceled(true);
        redrawing = true;
        @SuppressWarnings({"unchecked", "rawtypes"})
        LivingEntityRenderer renderer = event.getRenderer();
        // The finally block clears the flag even if rendering throws; a stuck flag would make
        // every later entity skip thermal.
        try {
            // full-bright light
            renderer.m_7392_(entity, entity.m_146908_(), event.getPartialTick(), event.getPoseStack(),
                    coded, 0x00F000F0);
        } finally {
            redrawing = false;
        }
    }

    /** solid entity render type drawn with the thermal texture */
    private static final RenderType CODED = RenderType.m_110446_(
            new ResourceLocation("brilalor", "textures/misc/thermal_hot.png"));

    /**
     * Heat multiplier of an entity: 0.35 for undead, 1.3 for fire-immune mobs, 1.0 otherwise.
     */
    static float bodyScale(LivingEntity e) {
        // This check wins over the fire-immune check, so a mob matching both gets 0.35.
        if (e.m_6336_() == MobType.f_21641_) return 0.35f;
        return e.m_5825_() ? 1.3f : 1.0f;
    }

    /**
     * Thermal body model: heat as a function of the position along the feet-to-head axis and
     * the distance from that axis, both in render space.
     */
    private record HeatBody(Vector3f feet, Vector3f head, float radius, float scale) {
        /**
         * A vertex outside the feet-to-head span gives t below 0 or above 1; lerp clamps it to the
         * end segments.
         */
        float heatAt(float x, float y, float z) {
            float ax = head.x - feet.x, ay = head.y - feet.y, az = head.z - feet.z;
            // The 1e-4 floor avoids a division by zero when feet and head coincide.
            float len2 = Math.max(1e-4f, ax * ax + ay * ay + az * az);
            float px = x - feet.x, py = y - feet.y, pz = z - feet.z;
            float t = (px * ax + py * ay + pz * az) / len2;        // 0 feet → 1 head
            float cx = px - ax * t, cy = py - ay * t, cz = pz - az * t;
            float out = Mth.m_14116_(cx * cx + cy * cy + cz * cz) / radius; // 0 = axis, 1 = one radius out
            // piecewise heat profile along the axis
            float h = lerp(t, 0, .52f, .14f, .57f);
            h = t > .14f ? lerp(t, .14f, .57f, .45f, .66f) : h;
            h = t > .45f ? lerp(t, .45f, .70f, .72f, .79f) : h;
            h = t > .72f ? lerp(t, .72f, .80f, .80f, .88f) : h;
            h = t > .92f ? lerp(t, .92f, .88f, 1.0f, .74f) : h;
            // away from the axis, blend towards a limb value
            float side = Mth.m_14036_((out - .70f) / .80f, 0, 1);
            float arm = lerp(t, .35f, .60f, .75f, .70f);
            h = Mth.m_14179_(side, h, Math.max(.6f, Math.min(.7f, arm)));
            // cool down beyond 1.6 radii from the axis
            h -= 0.18f * Mth.m_14036_((out - 1.6f) / 1.0f, 0, 1);
            // scaled by the entity's heat multiplier
            return Mth.m_14036_(h * scale, 0.05f, 1.0f);
        }

        /**
         * The fraction is clamped, so t outside [t0, t1] gives h0 or h1; t1 must differ from t0.
         */
        private static float lerp(float t, float t0, float h0, float t1, float h1) {
            return Mth.m_14179_(Mth.m_14036_((t - t0) / (t1 - t0), 0, 1), h0, h1);
        }

        private static float smooth(float a, float b, float v) {
            float t = Mth.m_14036_((v - a) / (b - a), 0, 1);
            return t * t * (3 - 2 * t);
        }
    }

    /** rewrites the vertex colours into the heat colour; UVs and normals pass through */
    private static final class HeatConsumer implements VertexConsumer {
        private final VertexConsumer out;
        private final HeatBody body;
        private float lx, ly, lz;

        HeatConsumer(VertexConsumer out, HeatBody body) {
            this.out = out;
            this.body = body;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            lx = (float) x;
            ly = (float) y;
            lz = (float) z;
            out.m_5483_(x, y, z); // chainable: `return out.m_5483_(...)` would return THAT consumer,
            return this;          // and the colour/uv calls below would leak unconverted
        }

        /**
         * The heat uses the last position, so each vertex must send its position before its
         * colour. Heat 0.5 gives red 127 and blue 127.
         */
        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            float heat = body.heatAt(lx, ly, lz);
            // heat goes to red, its complement to blue; the incoming colour is ignored
            out.m_6122_((int) (heat * 255), 0, (int) ((1 - heat) * 255), 255);
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            out.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            out.m_7122_(0, 10); // always the no-overlay coordinates
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            // This matches the 0x00F000F0 light passed to the renderer, and the incoming light is
            // ignored.
            out.m_7120_(240, 240); // always full-bright
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            out.m_5601_(x, y, z);
            return this;
        }

        @Override
        public void m_5752_() {
            out.m_5752_();
        }

        @Override
        public void m_7404_(int r, int g, int b, int a) {
        }

        @Override
        public void m_141991_() {
        }
    }

    // ---- environment shader ----

    private static final ResourceLocation CHAIN =
            new ResourceLocation("brilalor", "shaders/post/thermal.json");
    /**
     * The chain is built on the first active frame, since it needs the main render target.
     */
    private static PostChain chain;
    private static boolean broken;
    /**
     * Starting at -1 forces a resize on the first frame the chain is used.
     */
    private static int chainW = -1, chainH = -1;

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || !active()) return;
        Minecraft mc = Minecraft.m_91087_();
        RenderTarget target = mc.m_91385_();
        if (chain == null) {
            try {
                chain = new PostChain(mc.m_91097_(), mc.m_91098_(), target, CHAIN);
            } catch (Exception e) {
                broken = true; // disables thermal mode; no retry every frame
                BrilaLor.LOGGER.warn("[brilalor] thermal scope shader could not be loaded, IR mode disabled", e);
                return;
            }
        }
        // The chain is resized only when the target size changes, not every frame.
        if (target.f_83915_ != chainW || target.f_83916_ != chainH) {
            chain.m_110025_(target.f_83915_, target.f_83916_);
            chainW = target.f_83915_;
            chainH = target.f_83916_;
        }
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.resetTextureMatrix();
        chain.m_110023_(event.getPartialTick());
        target.m_83947_(false);
        // This turns the depth test back on after it was turned off for the full-screen pass.
        RenderSystem.enableDepthTest();
    }
}
