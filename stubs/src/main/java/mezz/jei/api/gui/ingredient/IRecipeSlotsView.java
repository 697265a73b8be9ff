// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package mezz.jei.api.gui.ingredient;

/** The slots of a laid-out recipe (nothing on it is called). */
public interface IRecipeSlotsView {
}
