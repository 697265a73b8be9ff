// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

/** Bones of the current model by name (GeoModel.getAnimationProcessor()). */
public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, CoreGeoBone> bones = new LinkedHashMap<>();

    /** The bone of that name, or null. */
    public CoreGeoBone getBone(String boneName) {
        return bones.get(boneName);
    }

    /** Host: replaces the bone map (the model does this from its baked model). */
    public void setActiveModel(Iterable<? extends CoreGeoBone> allBones) {
        bones.clear();
        for (CoreGeoBone b : allBones) bones.put(b.getName(), b);
    }
}
