// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package software.bernie.geckolib.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.object.PlayState;

/**
 * A GeckoLib model. Each model resource's bone tree (names, parents, pivots; no cubes) is read from its geo
 * file, and an animation that plays needs the model's animation file; either missing throws, as in GeckoLib.
 */
public abstract class GeoModel<T extends GeoAnimatable> {
    /** Host: bone trees per model resource, shared by all models and renderers. */
    public static final Map<ResourceLocation, BakedGeoModel> BAKED_MODELS = new HashMap<>();

    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private BakedGeoModel currentModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    /** The bone tree of a model resource, read from its geo file on first use. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = BAKED_MODELS.computeIfAbsent(location, GeoModel::bake);
        if (model != currentModel) {
            currentModel = model;
            processor.setActiveModel(model.allBones());
        }
        return model;
    }

    /** Host: the bones of a geo file, each after its parent; the pivot's x is mirrored as GeckoLib bakes it. */
    private static BakedGeoModel bake(ResourceLocation location) {
        Map<String, GeoBone> bones = new HashMap<>();
        List<GeoBone> topLevelBones = new ArrayList<>();
        JsonObject geometry = read(location, "model").getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject json = element.getAsJsonObject();
            GeoBone parent = json.has("parent") ? bones.get(json.get("parent").getAsString()) : null;
            JsonArray pivot = json.getAsJsonArray("pivot");
            GeoBone bone = new GeoBone(parent, json.get("name").getAsString(),
                    -pivot.get(0).getAsFloat(), pivot.get(1).getAsFloat(), pivot.get(2).getAsFloat());
            bones.put(bone.getName(), bone);
            if (parent == null) topLevelBones.add(bone);
        }
        return new BakedGeoModel(topLevelBones);
    }

    /** Host: a geo or animation file; GeckoLib throws when it is missing. */
    private static JsonObject read(ResourceLocation location, String kind) {
        try {
            return Minecraft.m_91087_().m_91098_().readJson(location);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to find " + kind + " " + location, e);
        }
    }

    /**
     * One animation frame: every controller's state handler (or trigger), then the custom animations. A
     * controller that goes on playing looks its animation up in the animation file.
     */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            if (controller.process(animationState) == PlayState.CONTINUE) {
                read(getAnimationResource(animatable), "animation");
            }
        }
        setCustomAnimations(animatable, instanceId, animationState);
    }
}
