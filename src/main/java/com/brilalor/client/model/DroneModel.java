/*
 * Supplies the drone's geometry, texture and animation file paths to GeckoLib, and on each
 * animation pass adds rotor spin and shows or hides the module bones. setCustomAnimations lets the
 * superclass animate first. It then adds a speed-based increment to each rotor bone's Y rotation,
 * and sets each module bone's visibility from the entity's hasCamera, hasAntenna, hasBombBag and
 * hasWeapon flags. Any bone missing from the loaded geometry is skipped, not treated as an error.
 */
package com.brilalor.client.model;

import com.brilalor.entity.DroneEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for the drone. Owns rotor spin animation (rotors rotate the faster
 * the drone moves) and the visibility of the type-specific module bones.
 */
public class DroneModel extends GeoModel<DroneEntity> {

    private static final String[] ROTOR_BONES = {"rotor_fl", "rotor_fr", "rotor_bl", "rotor_br"};

    @Override
    public ResourceLocation getModelResource(DroneEntity animatable) {
        return new ResourceLocation("brilalor", "geo/drone_v2.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DroneEntity animatable) {
        return new ResourceLocation("brilalor", "textures/entity/drone_v2.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DroneEntity animatable) {
        return new ResourceLocation("brilalor", "animations/drone.animation.json");
    }

    @Override
    public void setCustomAnimations(DroneEntity animatable, long instanceId, AnimationState<DroneEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // Spin the rotors faster with horizontal speed.
        double speed = animatable.m_20184_().m_165924_();
        // At rest the increment is 25 degrees per pass; at a speed of 0.5 it is 25 + 60 = 85
        // degrees.
        float spinDegrees = 25F + (float) speed * 120F;
        for (String rotor : ROTOR_BONES) {
            CoreGeoBone bone = getAnimationProcessor().getBone(rotor);
            if (bone != null) {
                // Adds to the bone's existing Y rotation, converting the degree increment to
                // radians: 85 degrees becomes about 1.48.
                bone.setRotY(bone.getRotY() + spinDegrees * 3.1415927F / 180F);
            }
        }

        // Only draw the attached module's hardware.
        setBoneVisible("camera_mount", animatable.hasCamera());
        setBoneVisible("antenna", animatable.hasAntenna());
        setBoneVisible("bomb_bay", animatable.hasBombBag());
        setBoneVisible("weapon_mount", animatable.hasWeapon());
    }

    /**
     * A name that the loaded geometry lacks is ignored, so hidden state is never touched for it.
     */
    private void setBoneVisible(String name, boolean visible) {
        CoreGeoBone bone = getAnimationProcessor().getBone(name);
        if (bone != null) {
            bone.setHidden(!visible);
        }
    }
}
