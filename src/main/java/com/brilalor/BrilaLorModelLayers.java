/*
 * Holds the drone's model layer key and binds it to the mesh that
 * DroneEntityModel.getTexturedModelData builds.
 */
package com.brilalor;

import com.brilalor.client.DroneEntityModel;

import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_5601;

public class BrilaLorModelLayers {
    /**
     * Layer "brilalor:drone" / "main". DroneEntityRenderer reads it back with this same constant.
     */
    public static final class_5601 DRONE = new class_5601(
            new class_2960("brilalor", "drone"),
            "main"
    );

    public static void register() {
        // Called from BrilaLorClient before renderers are constructed, so the baked mesh exists
        // when DroneEntityRenderer requests it.
        EntityModelLayerRegistry.registerModelLayer(DRONE, DroneEntityModel::getTexturedModelData);
    }
}
