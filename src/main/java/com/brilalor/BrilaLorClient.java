/*
 * Client-side setup for the drone: registers its model layer and renderer, adds a descend key
 * binding (C by default), and hooks a per-tick controller, a world-render-start callback and the
 * thermal highlighting.
 */
package com.brilalor;

import com.brilalor.client.DroneClientController;
import com.brilalor.client.DroneEntityRenderer;
import com.brilalor.client.DroneThermalHighlighting;
import com.brilalor.entity.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class BrilaLorClient implements ClientModInitializer {
	/**
	 * Assigned once in onInitializeClient and null until that runs.
	 */
	public static class_304 descendKey;

	@Override
	public void onInitializeClient() {
		// Must run before any renderer is built, because DroneEntityRenderer looks this layer up
		// in its constructor.
		BrilaLorModelLayers.register();
		EntityRendererRegistry.register(ModEntities.DRONE, DroneEntityRenderer::new);

		descendKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.brilalor.descend",
				class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_C,
				"key.categories.brilalor"
		));

		ClientTickEvents.END_CLIENT_TICK.register(DroneClientController::onClientTick);
		WorldRenderEvents.START.register(DroneClientController::onWorldRenderStart);
		DroneThermalHighlighting.register();
	}
}
