// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package software.bernie.geckolib.core.animatable.instance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.object.DataTicket;

/** One AnimatableManager (controllers + data) per instance id, made on first use. */
public class AnimatableInstanceCache {
    protected final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();
    /** Host: every triggered animation as "instanceId/controller/animation", in order. */
    public final List<String> triggered = new ArrayList<>();

    public AnimatableInstanceCache(GeoAnimatable animatable, boolean singleton) {
        this.animatable = animatable;
    }

    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
        return (AnimatableManager<T>) managers.computeIfAbsent(uniqueId, id -> new AnimatableManager<>(animatable));
    }

    public <D> void addDataPoint(long uniqueId, DataTicket<D> dataTicket, D data) {
        getManagerForId(uniqueId).setData(dataTicket, data);
    }

    public <D> D getDataPoint(long uniqueId, DataTicket<D> dataTicket) {
        return getManagerForId(uniqueId).getData(dataTicket);
    }

    /** Host: records and starts a triggerable animation on the instance's controller. */
    public void triggerAnim(long uniqueId, String controllerName, String animName) {
        triggered.add(uniqueId + "/" + controllerName + "/" + animName);
        getManagerForId(uniqueId).tryTriggerAnimation(controllerName, animName);
    }
}
