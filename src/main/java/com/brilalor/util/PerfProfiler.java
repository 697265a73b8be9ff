package com.brilalor.util;

import com.brilalor.BrilaLor;
import com.brilalor.client.DroneClientConfig;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Tick-cost profiler. Does nothing when off. Every 600 ticks it logs and resets each section's
 * call count and average/max cost next to the server-wide average tick time.
 */
public final class PerfProfiler
{
    /**
     * Read once at class load. A later config change has no effect until restart.
     */
    private static final boolean ON = DroneClientConfig.perfDebug();
    private static final int REPORT_TICKS = 600;

    private static final Map<String, long[]> STATS = new ConcurrentHashMap<>();
    private static int ticks;

    private PerfProfiler()
    {
    }

    public static boolean enabled()
    {
        return ON;
    }

    /** Start timing a section: returns the start timestamp (ns), or 0 when profiling is off. */
    public static long start()
    {
        // When off, end returns before using this 0.
        return ON ? System.nanoTime() : 0L;
    }

    /** Finish a section started with {@link #start()}: attribute the elapsed time to {@code name}. */
    public static void end(String name, long startNanos)
    {
        if (!ON)
        {
            return;
        }
        long took = System.nanoTime() - startNanos;
        long[] s = STATS.computeIfAbsent(name, k -> new long[3]); // [calls, total ns, max ns]
        // The array is locked here and again while it is reported and reset, so a report never
        // sees a half-applied call.
        synchronized (s)
        {
            s[0]++;
            s[1] += took;
            s[2] = Math.max(s[2], took);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event)
    {
        // Counts only END phases, so one report covers 600 server ticks.
        if (!ON || event.phase != TickEvent.Phase.END || ++ticks < REPORT_TICKS)
        {
            return;
        }
        MinecraftServer server = event.getServer();
        StringBuilder out = new StringBuilder("[perf] last ").append(ticks).append(" ticks, server avg tick ")
                .append(String.format(Locale.ROOT, "%.2f", server.m_129903_())).append(" ms (50 ms = TPS limit)");
        // The TreeMap copy orders sections by name. Entries stay after a reset, with zeroed
        // counts.
        for (Map.Entry<String, long[]> e : new TreeMap<>(STATS).entrySet())
        {
            long[] s = e.getValue();
            synchronized (s)
            {
                // Example: 3 calls totalling 1,500,000 ns give avg=500.0 us, and over 600 ticks
                // total/tick=0.003 ms. Math.max(1, ...) keeps a zero-call section at avg 0 instead
                // of NaN.
                out.append(String.format(Locale.ROOT, "%n[perf]   %-22s calls=%d avg=%.1f us max=%.1f us total/tick=%.3f ms",
                        e.getKey(), s[0], s[1] / 1_000.0 / Math.max(1, s[0]), s[2] / 1_000.0, s[1] / 1_000_000.0 / ticks));
                s[0] = s[1] = s[2] = 0;
            }
        }
        BrilaLor.LOGGER.debug(out.toString());
        ticks = 0;
    }
}
