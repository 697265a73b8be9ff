// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package mezz.jei.api.recipe;

/** The player's current focus (the host passes an empty one). */
public interface IFocusGroup {
    IFocusGroup EMPTY = new IFocusGroup() {
    };
}
