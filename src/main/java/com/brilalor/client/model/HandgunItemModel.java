package com.brilalor.client.model;

import com.brilalor.item.HandgunItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model for the 3d handgun item. */
public class HandgunItemModel extends GeoModel<HandgunItem> {

    /**
     * These are fixed paths in the brilalor namespace. Every handgun shares the same geometry,
     * texture and animation files.
     */
    @Override
    public ResourceLocation getModelResource(HandgunItem animatable) {
        return new ResourceLocation("brilalor", "geo/handgun.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HandgunItem animatable) {
        return new ResourceLocation("brilalor", "textures/item/handgun_3d.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HandgunItem animatable) {
        return new ResourceLocation("brilalor", "animations/handgun.animation.json");
    }
}
