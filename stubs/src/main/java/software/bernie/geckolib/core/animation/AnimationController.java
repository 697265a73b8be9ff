// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * A named controller: its state handler picks the animation each frame and named triggerable
 * animations can be started. No playback: the host only keeps which animation is current.
 */
public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    protected RawAnimation currentAnimation;
    protected RawAnimation triggeredAnimation;
    protected boolean needsAnimationReload;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = handler;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public void setAnimation(RawAnimation animation) {
        if (animation == null || !animation.equals(currentAnimation) || needsAnimationReload) {
            currentAnimation = animation;
            needsAnimationReload = false;
        }
    }

    /** Starts a triggerable animation by name; false when the controller has none of that name. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        currentAnimation = anim;
        return true;
    }

    /** Host: one frame of the controller: a triggered animation wins, else the state handler decides. */
    public PlayState process(AnimationState<T> state) {
        if (triggeredAnimation != null) {
            currentAnimation = triggeredAnimation;
            return PlayState.CONTINUE;
        }
        state.withController(this);
        PlayState result = stateHandler.handle(state);
        if (result == PlayState.STOP) currentAnimation = null;
        return result;
    }
}
