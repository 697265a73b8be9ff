package com.brilalor.client.model;

import com.brilalor.item.SniperItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Loads the GeckoLib model selected by each sniper's id: geo/<id>.geo.json and
 * textures/item/<id>_3d.png. All variants share animations/sniper.animation.json.
 */
public class SniperItemModel extends GeoModel<SniperItem> {

    /**
     * Built once and shared, since every sniper variant plays the same animation file.
     */
    private static final ResourceLocation ANIMATIONS =
            new ResourceLocation("brilalor", "animations/sniper.animation.json");

    @Override
    public ResourceLocation getModelResource(SniperItem object) {
        // The type's id must match the geo file's base name exactly, and the same id also picks
        // the texture below.
        return new ResourceLocation("brilalor", "geo/" + object.getType().id + ".geo.json");
    }

    // Each variant ships its own texture at textures/item/<id>_3d.png.
    @Override
    public ResourceLocation getTextureResource(SniperItem object) {
        return new ResourceLocation("brilalor", "textures/item/" + object.getType().id + "_3d.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SniperItem animatable) {
        return ANIMATIONS;
    }
}
