/*
 * Looping sound that follows a piloted drone: each tick it copies the drone's position and raises
 * pitch and volume while climbing. It ends itself once the drone is removed or has no passengers.
 */
package com.brilalor.client;

import com.brilalor.entity.DroneEntity;

import net.minecraft.class_1101;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

public class DroneEngineSound extends class_1101 {
    private final DroneEntity drone;

    public DroneEngineSound(DroneEntity drone) {
        super(class_3417.field_20605, class_3419.field_15254, class_5819.method_43047());
        this.drone = drone;
        this.field_5446 = true;
        this.field_5451 = 0;
        this.field_5442 = 0.5F;
        this.field_5441 = 1.4F;
        this.field_5439 = drone.method_23317();
        this.field_5450 = drone.method_23318();
        this.field_5449 = drone.method_23321();
    }

    @Override
    public void method_16896() {
        if (drone.method_31481() || !drone.method_5782()) {
            this.method_24876();
            return;
        }

        this.field_5439 = drone.method_23317();
        this.field_5450 = drone.method_23318();
        this.field_5449 = drone.method_23321();

        // The threshold is strict: a vertical velocity of 0.15 gives pitch 1.6 and volume 0.7,
        // while exactly 0.1 keeps the starting 1.4 and 0.5.
        boolean ascending = drone.method_18798().field_1351 > 0.1;
        this.field_5441 = ascending ? 1.6F : 1.4F;
        this.field_5442 = ascending ? 0.7F : 0.5F;
    }
}
