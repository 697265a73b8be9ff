package com.brilalor.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Heat footprints on the ground, shown only through the thermal scope. Living entities near the
 * player leave a print each stride, alternating left and right; a print's heat decays
 * exponentially towards the ground level and the print is removed after a fixed lifetime.
 *
 * Prints are drawn at AFTER_ENTITIES, before the thermal pass, as vertex-coloured quads.
 */
public final class ThermalFootprints {

    private ThermalFootprints() {}

    /** solid entity render type drawn with the thermal texture */
    private static final RenderType CODED = RenderType.m_110446_(
            new ResourceLocation("brilalor", "textures/misc/thermal_hot.png"));

    /** decay time constant of a print's heat, in ticks */
    private static final float TAU_TICKS = 440f;
    /** prints older than this many ticks are removed */
    private static final int LIFETIME_TICKS = 1800;
    /**
     * At the cap the oldest print is dropped for each new one.
     */
    private static final int MAX_PRINTS = 3000;
    /** heat level a print cools down to */
    private static final float GROUND = 0.20f;

    private record Print(double x, double y, double z, float yaw, float w, float l, float heat, long born) {}

    private static final class Walker {
        double lx, lz;
        boolean left;
    }

    /**
     * Prints are only appended with the current tick, so they stay in birth order and the expiry
     * loop can stop at the first young one.
     */
    private static final ArrayDeque<Print> PRINTS = new ArrayDeque<>();
    private static final Map<Integer, Walker> WALKERS = new HashMap<>();
    /**
     * Counts client END ticks only while a level and player exist; render ages use the same units.
     */
    private static long ticks;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Without a level or player all prints and walkers are dropped, so none carry into the
        // next world.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            PRINTS.clear();
            WALKERS.clear();
            return;
        }
        // Incrementing first means work happens on even counts, so every print's born value is
        // even.
        if ((++ticks & 1L) == 1L) return; // runs every other tick
        Vec3 me = mc.f_91074_.m_20182_();
        Set<Integer> seen = new HashSet<>();
        for (Entity e : mc.f_91073_.m_104735_()) {
            // Entities beyond 128 blocks are skipped; the squared distance is compared with 16384.
            if (!(e instanceof LivingEntity living) || living.m_5833_() || living.m_20238_(me) > 128 * 128)
                continue;
            seen.add(living.m_19879_());
            // A new walker starts at the current position, so its first print needs a full stride
            // of movement.
            Walker w = WALKERS.computeIfAbsent(living.m_19879_(), id -> {
                Walker nw = new Walker();
                nw.lx = living.m_20185_();
                nw.lz = living.m_20189_();
                return nw;
            });
            float warmth = SniperThermal.bodyScale(living);
            double dx = living.m_20185_() - w.lx, dz = living.m_20189_() - w.lz;
            // distance to move before the next print
            float stride = Math.max(0.35f, living.m_20205_() * 1.15f);
            // Entities with warmth 0.35 never print, since only warmth of 0.5 or more counts.
            boolean grounded = living.m_20096_() && warmth >= 0.5f && !living.m_20069_();
            if (!grounded) {
                // not printing: re-base once moved more than a stride
                if (dx * dx + dz * dz > stride * stride) {
                    w.lx = living.m_20185_();
                    w.lz = living.m_20189_();
                }
                continue;
            }
            // Only one print is made per pass, however far the entity moved in the two ticks.
            if (dx * dx + dz * dz < stride * stride) continue;
            float yaw = (float) Math.atan2(dz, dx); // direction of travel
            // offset sideways to the left or right foot
            double side = living.m_20205_() * 0.22 * (w.left ? 1 : -1);
            double px = living.m_20185_() + -Math.sin(yaw) * side;
            double pz = living.m_20189_() + Math.cos(yaw) * side;
            // print size scales with body width
            float fw = Math.max(0.06f, living.m_20205_() * 0.22f);
            float fl = Math.max(0.10f, living.m_20205_() * 0.42f);
            // Lifted 0.015 above the feet. Heat is 0.5 at warmth 1.0, and warmth 1.3 is capped at
            // 0.62.
            PRINTS.addLast(new Print(px, living.m_20186_() + 0.015, pz, yaw, fw, fl,
                    Math.min(0.62f, 0.5f * warmth), ticks));
            if (PRINTS.size() > MAX_PRINTS) PRINTS.removeFirst();
            w.left = !w.left;
            w.lx = living.m_20185_();
            w.lz = living.m_20189_();
        }
        // An entity that leaves range or is unseen for one pass loses its walker and starts fresh.
        WALKERS.keySet().removeIf(id -> !seen.contains(id));
        while (!PRINTS.isEmpty() && ticks - PRINTS.peekFirst().born() > LIFETIME_TICKS) PRINTS.removeFirst();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES
                || PRINTS.isEmpty() || !SniperThermal.active()) return;
        Minecraft mc = Minecraft.m_91087_();
        PoseStack ps = event.getPoseStack();
        Vec3 cam = event.getCamera().m_90583_();
        Matrix4f pose = ps.m_85850_().m_252922_();
        Matrix3f normal = ps.m_85850_().m_252943_();
        // the buffer source's CODED batch is flushed right after the prints are drawn
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer vc = buffers.m_6299_(CODED);
        // Adding the partial tick keeps the decay smooth between the two-tick updates.
        float now = ticks + event.getPartialTick();
        Iterator<Print> it = PRINTS.iterator();
        while (it.hasNext()) {
            Print p = it.next();
            float age = now - p.born();
            // With heat 0.5 and age 440 this gives 0.2 + 0.3 × 0.368 ≈ 0.31. A 0.62 print falls
            // within 0.01 of ground after about 1645 ticks, before the 1800-tick lifetime.
            float heat = GROUND + (p.heat() - GROUND) * (float) Math.exp(-age / TAU_TICKS);
            if (heat - GROUND < 0.01f) continue; // cooled to ground level: not drawn
            // Camera-relative, matching the pose of this stage.
            double cx = p.x() - cam.f_82479_, cy = p.y() - cam.f_82480_, cz = p.z() - cam.f_82481_;
            float ca = Mth.m_14089_(p.yaw()), sa = Mth.m_14031_(p.yaw());
            float lx = ca * p.l() / 2, lz = sa * p.l() / 2; // forward half vector
            float wx = -sa * p.w() / 2, wz = ca * p.w() / 2; // side half vector
            // two quads with opposite winding, so the print is visible from both sides
            float[][] corners = {
                    {-lx - wx, -lz - wz}, {lx - wx, lz - wz},
                    {lx + wx, lz + wz}, {-lx + wx, -lz + wz}
            };
            int r = (int) (heat * 255);
            int b = (int) ((1 - heat) * 255);
            // The second pass sends the corners in reverse order.
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < 4; i++) {
                    float[] c = corners[pass == 0 ? i : 3 - i];
                    // 15728880 is the same full-bright light as 0x00F000F0; the normal points
                    // straight up.
                    vc.m_252986_(pose, (float) (cx + c[0]), (float) cy, (float) (cz + c[1]))
                            .m_6122_(r, 0, b, 255)
                            .m_7421_(0.5f, 0.5f)
                            .m_86008_(OverlayTexture.f_118083_)
                            .m_85969_(15728880)
                            .m_252939_(normal, 0, 1, 0)
                            .m_5752_();
                }
            }
        }
        // Flushing CODED here draws the prints at this stage, before the thermal screen pass.
        buffers.m_109912_(CODED);
    }
}
