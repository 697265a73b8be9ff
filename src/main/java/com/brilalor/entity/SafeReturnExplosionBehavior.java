/*
 * Explosion behaviour that spares every block whose centre lies within 4 blocks of a fixed point
 * and leaves all other blocks to the default rule.
 */
package com.brilalor.entity;

import net.minecraft.class_1922;
import net.minecraft.class_1927;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_5362;

final class SafeReturnExplosionBehavior extends class_5362 {

    private static final double PROTECTION_RADIUS = 4.0;

    private final class_243 protectedCenter;
    private final double protectedRadiusSq;

    SafeReturnExplosionBehavior(class_243 protectedCenter) {
        this.protectedCenter = protectedCenter;
        // Squared once so the per-block check needs no square root.
        this.protectedRadiusSq = PROTECTION_RADIUS * PROTECTION_RADIUS;
    }

    @Override
    public boolean method_29554(class_1927 explosion, class_1922 world, class_2338 pos,
                                class_2680 state, float power) {
        double dx = pos.method_10263() + 0.5 - protectedCenter.field_1352;
        double dy = pos.method_10264() + 0.5 - protectedCenter.field_1351;
        double dz = pos.method_10260() + 0.5 - protectedCenter.field_1350;
        // With the centre at (0, 64, 0), block (2, 64, 2) gives 2.5² + 0.5² + 2.5² = 12.75 ≤ 16
        // and is kept, while (3, 64, 2) gives 18.75 and goes to the default rule.
        if (dx * dx + dy * dy + dz * dz <= protectedRadiusSq) {
            return false;
        }
        return super.method_29554(explosion, world, pos, state, power);
    }
}
