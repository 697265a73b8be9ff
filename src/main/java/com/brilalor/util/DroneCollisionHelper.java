/*
 * Reshapes a drone's requested velocity to react to blocks ahead and, in autonomous mode, to keep
 * clear of the ground. process casts block-collider rays, which ignore fluids, from a point raised
 * by half of m_20206_() along the requested direction. It then sets the drone's obstacle-warning
 * flag: manual flight is slowed, while autonomous flight climbs or sidesteps. Every returned
 * velocity passes through maintainMinimumAltitude last, so in autonomous mode the upward floor
 * overrides any avoidance choice. The pilot's warning preference is read through
 * PlayerSettingsManager.
 */
package com.brilalor.util;

import com.brilalor.entity.DroneEntity;
import com.brilalor.settings.PlayerSettingsManager;

import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class DroneCollisionHelper {

    private DroneCollisionHelper() {
    }

    /**
     * Reach, in blocks, of the forward, raised and sideways probes.
     */
    private static final double FORWARD_CHECK_DISTANCE = 5.0;

    /**
     * An autonomous drone closer than this to the ground is forced upward at 0.4 or more.
     */
    private static final double MIN_AUTONOMOUS_ALTITUDE = 30.0;

    public static Vec3 process(DroneEntity drone, Vec3 desiredVelocity, boolean autonomousMode) {
        Level level = drone.m_9236_();
        Vec3 eye = drone.m_20182_().m_82520_(0.0, drone.m_20206_() / 2.0, 0.0);
        // Near-zero requests skip the rays and clear the warning, but the altitude rule still
        // applies, so an idle autonomous drone below 30 blocks rises.
        if (desiredVelocity.m_82556_() < 1.0e-4) {
            drone.setObstacleWarning(false);
            return maintainMinimumAltitude(drone, desiredVelocity, autonomousMode);
        }

        Vec3 dir = desiredVelocity.m_82541_();
        boolean obstacleAhead = raycastHits(level, drone, eye, dir, FORWARD_CHECK_DISTANCE);
        Vec3 result = desiredVelocity;

        // A manual pilot who turned the warning off gets neither the flag nor the slowdown, and
        // the velocity passes through unchanged. A drone with no controlling player counts as
        // wanting the warning.
        if (obstacleAhead && !autonomousMode && !pilotWantsObstacleWarning(drone)) {
            drone.setObstacleWarning(false);
        } else if (obstacleAhead) {
            drone.setObstacleWarning(true);
            if (autonomousMode) {
                // The first choice is to climb straight up when a probe 3 blocks higher, along the
                // same direction, hits nothing; horizontal motion is dropped.
                boolean aboveClear = !raycastHits(level, drone, eye.m_82520_(0.0, 3.0, 0.0), dir, FORWARD_CHECK_DISTANCE);
                if (aboveClear) {
                    result = new Vec3(0.0, 0.4, 0.0);
                } else {
                    // For dir (1,0,0), the +90° turn gives about (0,0,1) and is tried before the
                    // -90° turn (0,0,-1).
                    Vec3 left = rotateY(dir, 90.0);
                    Vec3 right = rotateY(dir, -90.0);
                    boolean leftClear = !raycastHits(level, drone, eye, left, FORWARD_CHECK_DISTANCE);
                    boolean rightClear = !raycastHits(level, drone, eye, right, FORWARD_CHECK_DISTANCE);
                    double speed = desiredVelocity.m_82553_();
                    if (leftClear) {
                        result = left.m_82490_(speed);
                    } else if (rightClear) {
                        result = right.m_82490_(speed);
                    } else {
                        result = Vec3.f_82478_;
                    }
                }
            } else {
                // Manual flight keeps its direction at 20% of the request, e.g. (0,0,1.0) becomes
                // (0,0,0.2).
                result = desiredVelocity.m_82490_(0.2);
            }
        } else {
            drone.setObstacleWarning(false);
        }

        return maintainMinimumAltitude(drone, result, autonomousMode);
    }

    private static boolean pilotWantsObstacleWarning(DroneEntity drone) {
        return drone.getControllingPlayer() == null
                || PlayerSettingsManager.get(drone.getControllingPlayer()).obstacleWarning;
    }

    private static Vec3 maintainMinimumAltitude(DroneEntity drone, Vec3 velocity, boolean autonomousMode) {
        if (!autonomousMode) {
            return velocity;
        }

        double groundDistance = distanceToGround(drone);
        // Example: a drone at y 80 over a hit at y 64 is 16 above ground, so a y of -0.1 becomes
        // 0.4 while x and z stay.
        if (groundDistance < MIN_AUTONOMOUS_ALTITUDE) {
            return new Vec3(velocity.f_82479_, Math.max(velocity.f_82480_, 0.4), velocity.f_82481_);
        }

        return velocity;
    }

    public static boolean hasClearanceAbove(DroneEntity drone, double height) {
        Level level = drone.m_9236_();
        Vec3 pos = drone.m_20182_();
        BlockHitResult hit = level.m_45547_(new ClipContext(pos, pos.m_82520_(0.0, height, 0.0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, drone));
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    /**
     * If nothing is hit within 256 blocks below, 256 is returned, which is well above the 30-block
     * floor.
     */
    public static double distanceToGround(DroneEntity drone) {
        Level level = drone.m_9236_();
        Vec3 pos = drone.m_20182_();
        BlockHitResult hit = level.m_45547_(new ClipContext(pos, pos.m_82492_(0.0, 256.0, 0.0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, drone));
        if (hit.m_6662_() == HitResult.Type.MISS) {
            return 256.0;
        }
        return pos.f_82480_ - hit.m_82450_().f_82480_;
    }

    /**
     * Only a block hit counts as blocked; a miss does not, and fluids are never hit because the
     * clip ignores them.
     */
    private static boolean raycastHits(Level level, DroneEntity drone, Vec3 from, Vec3 dir, double distance) {
        Vec3 to = from.m_82549_(dir.m_82490_(distance));
        BlockHitResult hit = level.m_45547_(new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, drone));
        return hit.m_6662_() == HitResult.Type.BLOCK;
    }

    /**
     * Rotates about the vertical axis; y is copied unchanged.
     */
    private static Vec3 rotateY(Vec3 vec, double degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        return new Vec3(
                vec.f_82479_ * cos - vec.f_82481_ * sin,
                vec.f_82480_,
                vec.f_82479_ * sin + vec.f_82481_ * cos
        );
    }
}
