package com.brilalor.client;

import com.brilalor.BrilaLor;
import com.brilalor.entity.DroneEntity;
import com.brilalor.util.PerfProfiler;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side half of the performance watcher (see {@code PerfProfiler}).
 *
 * <p>Every 600 client ticks, while profiling is enabled, logs the current frames per second, the
 * lowest frames per second seen since the last report, the number of entities and drones this
 * client renders, Minecraft's own particle count (covering every particle source, not only this
 * mod's) and whether the camera is on a drone.
 */
@Mod.EventBusSubscriber(modid = "brilalor", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PerfClientEvents {

    private static int ticks;
    private static int minFps = Integer.MAX_VALUE;

    private PerfClientEvents() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (!PerfProfiler.enabled() || event.phase != TickEvent.Phase.END || mc.f_91073_ == null) return;

        // Sampled every counted tick; starting at Integer.MAX_VALUE lets the first sample set the
        // minimum.
        minFps = Math.min(minFps, mc.m_260875_());

        // Only ticks with profiling on and a world loaded count, so a paused window resumes where
        // it stopped.
        if (++ticks < 600) return; // ~30 seconds at 20 TPS

        // Entities this client has loaded for rendering.
        int totalEntities = 0;
        int drones = 0;
        for (Entity entity : mc.f_91073_.m_104735_()) {
            totalEntities++;
            if (entity instanceof DroneEntity) drones++;
        }

        BrilaLor.LOGGER.debug("[perf] client: fps={} (lowest in window {}) entities={} drones={} particles='{}' "
                        + "scoped/fpv camera={}",
                mc.m_260875_(), minFps, totalEntities, drones,
                mc.f_91061_.m_107403_(),
                mc.m_91288_() instanceof DroneEntity);
        // Both counters reset together so each report covers only its own 600-tick window.
        ticks = 0;
        minFps = Integer.MAX_VALUE;
    }
}
