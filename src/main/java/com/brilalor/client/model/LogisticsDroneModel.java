/*
 * Points the drone at logistics-drone geometry and texture. It inherits DroneModel's animation
 * file, rotor spin and module-bone visibility, which act only on the bones this geometry contains.
 */
package com.brilalor.client.model;

import com.brilalor.entity.DroneEntity;

import net.minecraft.resources.ResourceLocation;

/** Logistics Drone model+texture; reuses DroneModel's rotor animation + module visibility. */
public class LogisticsDroneModel extends DroneModel {

    @Override
    public ResourceLocation getModelResource(DroneEntity animatable) {
        return new ResourceLocation("brilalor", "geo/logistics_drone.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DroneEntity animatable) {
        return new ResourceLocation("brilalor", "textures/entity/logistics_drone_v2.png");
    }
}
