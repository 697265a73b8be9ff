package com.brilalor.util;

import java.util.Locale;

import net.minecraft.core.BlockPos;

/**
 * Flight time of one logistics leg, in ticks, worked out the same way LogisticsDroneEntity flies
 * it: a 200-block climb at 4 blocks per tick, a cruise whose length is this estimate minus the two
 * vertical phases, and a descent from 200 above the target down to 1.2 above it.
 *
 * <p>The estimate covers take-off to touch-down. The 20-tick pause on the ground after each leg
 * is not part of it, because beginLeg turns the estimate back into cruise time by subtracting only
 * the climb and the descent.
 */
public final class LogisticsEta {

    private LogisticsEta() {
    }

    /**
     * Ticks to climb 200 blocks at 4 per tick: 49 steps plus the snap onto the target height.
     * The descent covers 198.8 blocks and also takes 50 (48 steps leave 6.8, the 49th leaves 2.8,
     * the 50th snaps).
     */
    private static final int CLIMB_TICKS = 50;
    private static final int DESCEND_TICKS = 50;
    /** Same floor as LogisticsDroneEntity's MIN_CRUISE_TICKS. */
    private static final int MIN_CRUISE_TICKS = 20;
    /**
     * The drone's speed cap in blocks per tick (DroneEntity.MAX_SPEED). The cruise lasts as long
     * as the horizontal distance would take at that speed, even though the drone only waits out
     * of sight while it runs.
     */
    private static final double CRUISE_SPEED = 0.8;

    /**
     * Ticks from the start of a leg at {@code from} to landing at {@code to}. Only the horizontal
     * distance counts: the climb is relative to the start and the descent relative to the target,
     * so the height difference changes nothing. Never less than 120 (50 + 20 + 50).
     */
    public static long computeTicks(BlockPos from, BlockPos to) {
        double dx = to.m_123341_() - from.m_123341_();
        double dz = to.m_123343_() - from.m_123343_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // A short hop still cruises the minimum 20 ticks, exactly as beginLeg's floor does. For
        // example 100 blocks gives ceil(125.0) = 125 cruise ticks, 225 in total.
        long cruise = Math.max(MIN_CRUISE_TICKS, (long) Math.ceil(horizontal / CRUISE_SPEED));
        return CLIMB_TICKS + cruise + DESCEND_TICKS;
    }

    /**
     * Short readable time for tooltips, rounded up to whole seconds: 900 ticks give "45s",
     * 1300 ticks give "1m 05s".
     */
    public static String format(long ticks) {
        long seconds = (Math.max(0, ticks) + 19) / 20;
        if (seconds < 60) {
            return seconds + "s";
        }
        return String.format(Locale.ROOT, "%dm %02ds", seconds / 60, seconds % 60);
    }
}
