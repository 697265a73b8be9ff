/*
 * Supplies fixed geometry, texture and animation paths for the weapon item. After GeckoLib's own
 * animation pass, it sets the barrel_cluster bone's Z rotation from the per-instance value stored
 * under WeaponItem.BARREL_ANGLE. Nothing changes when that value is absent for the instance or the
 * bone is missing.
 */
package com.brilalor.client.model;

import com.brilalor.item.WeaponItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model for the 3d weapon item; applies the synced barrel spin angle. */
public class WeaponItemModel extends GeoModel<WeaponItem> {

    @Override
    public ResourceLocation getModelResource(WeaponItem animatable) {
        return new ResourceLocation("brilalor", "geo/weapon.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(WeaponItem animatable) {
        return new ResourceLocation("brilalor", "textures/item/weapon_3d.png");
    }

    @Override
    public ResourceLocation getAnimationResource(WeaponItem animatable) {
        return new ResourceLocation("brilalor", "animations/weapon.animation.json");
    }

    @Override
    public void setCustomAnimations(WeaponItem animatable, long instanceId,
            AnimationState<WeaponItem> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);

        // The synced barrel angle (degrees) spins the barrel cluster around its Z axis.
        Float angle = animatable.getAnimData(instanceId, WeaponItem.BARREL_ANGLE);
        // With no stored value for this instance, the barrel keeps the rotation the animation pass
        // gave it.
        if (angle != null) {
            CoreGeoBone barrel = getAnimationProcessor().getBone("barrel_cluster");
            if (barrel != null) {
                // Sets the rotation rather than adding to it, so the stored angle is absolute: 90
                // degrees becomes about 1.571 radians.
                barrel.setRotZ(angle * 3.1415927F / 180F);
            }
        }
    }
}
