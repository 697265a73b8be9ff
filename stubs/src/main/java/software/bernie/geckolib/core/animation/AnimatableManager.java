// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.DataTicket;

/** The controllers and data of one animatable instance. */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    private final Map<DataTicket<?>, Object> data = new HashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar();
        animatable.registerControllers(registrar);
        for (AnimationController<?> c : registrar.controllers.values()) {
            controllers.put(c.getName(), (AnimationController<T>) c);
        }
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return controllers;
    }

    /** Starts a triggerable animation on the named controller (or on every controller if null). */
    public void tryTriggerAnimation(String controllerName, String animName) {
        // With a null controller name this stub starts the animation on every controller that has
        // it, unlike GeckoLib, which stops after the first controller whose tryTriggerAnimation
        // returns true.
        for (AnimationController<T> c : controllers.values()) {
            if (controllerName == null || c.getName().equals(controllerName)) c.tryTriggerAnimation(animName);
        }
    }

    public <D> void setData(DataTicket<D> ticket, D value) {
        data.put(ticket, value);
    }

    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> ticket) {
        return (D) data.get(ticket);
    }

    public static class ControllerRegistrar {
        final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

        public ControllerRegistrar add(AnimationController<?> controller) {
            if (controllers.putIfAbsent(controller.getName(), controller) != null) {
                throw new IllegalArgumentException("Duplicate animation controller " + controller.getName());
            }
            return this;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> c : controllers) add(c);
            return this;
        }
    }
}
