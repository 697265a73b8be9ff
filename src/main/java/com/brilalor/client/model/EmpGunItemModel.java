/*
 * Supplies GeckoLib with the geometry, texture and animation locations for the EMP gun. Each
 * getter ignores its argument and builds a new ResourceLocation on every call.
 */
package com.brilalor.client.model;

import com.brilalor.item.EmpGunItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every EmpGunItem uses the same fixed model, texture and animation paths under the brilalor
 * namespace.
 */
public class EmpGunItemModel extends GeoModel<EmpGunItem> {

    @Override
    public ResourceLocation getModelResource(EmpGunItem object) {
        return new ResourceLocation("brilalor", "geo/emp_gun.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(EmpGunItem object) {
        // The texture file must be named emp_gun_model.png, not emp_gun.png, or the texture will
        // not be found.
        return new ResourceLocation("brilalor", "textures/item/emp_gun_model.png");
    }

    @Override
    public ResourceLocation getAnimationResource(EmpGunItem animatable) {
        return new ResourceLocation("brilalor", "animations/emp_gun.animation.json");
    }
}
