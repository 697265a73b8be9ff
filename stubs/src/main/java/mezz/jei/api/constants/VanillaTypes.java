// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

public final class VanillaTypes {
    public static final IIngredientType<ItemStack> ITEM_STACK = new IIngredientType<>() { };

    private VanillaTypes() {
    }
}
