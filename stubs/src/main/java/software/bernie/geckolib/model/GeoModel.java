// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package software.bernie.geckolib.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

/**
 * A GeckoLib model. No geo files are read: each model resource gets a plain bone tree from
 * {@link #BAKED_MODELS} (a single "root" bone unless the host defines more with {@link #defineBones}).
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

    public Optional<GeoBone> getBone(String name) {
        return currentModel == null ? Optional.empty() : currentModel.getBone(name);
    }

    /** The bone tree for a model resource (a single "root" bone unless defined by the host). */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = BAKED_MODELS.computeIfAbsent(location,
                l -> new BakedGeoModel(new ArrayList<>(List.of(new GeoBone(null, "root")))));
        if (model != currentModel) {
            currentModel = model;
            processor.setActiveModel(model.allBones());
        }
        return model;
    }

    /** Host: sets the bone tree used for a model resource. */
    public static void defineBones(ResourceLocation location, GeoBone... topLevelBones) {
        BAKED_MODELS.put(location, new BakedGeoModel(new ArrayList<>(List.of(topLevelBones))));
    }

    /** One animation frame: every controller's state handler (or trigger), then the custom animations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(animationState);
        }
        setCustomAnimations(animatable, instanceId, animationState);
    }
}
