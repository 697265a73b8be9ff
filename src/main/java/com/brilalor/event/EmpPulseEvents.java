package com.brilalor.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * Server side of the EMP shockwave ring. Each pulse draws three perpendicular
 * rings of {@link #RING} particles every 4 ticks for {@link #LIFETIME} ticks,
 * growing to {@code radius} over {@link #GROW_TICKS} ticks. Particles are sent
 * with the force flag to every player within 128 blocks of them.
 */
public final class EmpPulseEvents {

    private static final int LIFETIME = 60; // ticks that the pulse lives
    private static final int GROW_TICKS = 8; // ticks to grow to the full radius
    private static final int POINTS = 56; // each ring has this many points
    private static final DustParticleOptions RING =
            new DustParticleOptions(new Vector3f(0.35f, 0.9f, 1.0f), 1.6f);

    /**
     * age is a one-element array because record components are final. The tick handler counts in
     * place through it.
     */
    private record Pulse(ServerLevel level, Vec3 pos, double radius, int[] age) {}
    private static final List<Pulse> PULSES = new ArrayList<>();

    private EmpPulseEvents() {}

    /** Queue an EMP wave centered at a point. */
    public static void add(ServerLevel level, Vec3 pos, double radius) {
        PULSES.add(new Pulse(level, pos, radius, new int[1]));
        // A one-time burst at the center on queueing. The second burst spreads 0.4 of the radius
        // on each axis.
        level.m_8767_(ParticleTypes.f_123747_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_175830_, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                60, radius * 0.4, radius * 0.4, radius * 0.4, 0.2);
    }

    @SubscribeEvent
    public static void onServerTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
        // Only the END phase runs, so each pulse ages exactly once per server tick.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END || PULSES.isEmpty()) return;
        Iterator<Pulse> it = PULSES.iterator();
        while (it.hasNext()) {
            Pulse p = it.next();
            // Pre-increment means the first tick sees age 1. A pulse is drawn through age 60 and
            // removed on the tick it reaches 61.
            int age = ++p.age()[0];
            if (age > LIFETIME) {
                it.remove();
                continue;
            }
            // Rings are drawn on ages 4, 8, … 60, fifteen times in all.
            if (age % 4 != 0) continue;
            // Age 4 gives 0.15 + 0.85 * 0.5 = 0.575 of the radius. From age 8 onward the ring is
            // at the full radius.
            double r = p.radius() * Math.min(1.0, 0.15 + 0.85 * age / GROW_TICKS);
            // Each draw sends 56 points × 3 rings = 168 particles, and each one goes out
            // separately to every player in range.
            for (int i = 0; i < POINTS; i++) {
                double ang = 2 * Math.PI * i / POINTS;
                double c = Math.cos(ang) * r, s = Math.sin(ang) * r;
                emit(p, c, 0, s);
                emit(p, c, s, 0);
                emit(p, 0, c, s);
            }
        }
    }

    /** Send a single ring particle to all players in range of it. */
    private static void emit(Pulse p, double dx, double dy, double dz) {
        double x = p.pos().f_82479_ + dx, y = p.pos().f_82480_ + dy, z = p.pos().f_82481_ + dz;
        for (ServerPlayer sp : p.level().m_6907_()) {
            // 16384 is 128 squared, compared against the squared distance so no square root is
            // taken.
            if (sp.m_20275_(x, y, z) < 16384.0) {
                // The force flag lets clients show the particle beyond their normal particle
                // range.
                p.level().m_8624_(sp, RING, true, x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }
}
