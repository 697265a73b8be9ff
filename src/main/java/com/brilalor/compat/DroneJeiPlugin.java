/*
 * Registers the mod's JEI integration: two recipe categories built from one category class, the
 * station item that opens each, the recipe lists they show, and info pages for seven materials.
 * The RecipeType constants are what tie the three registration steps together, since a category,
 * its catalyst and its recipes are linked only by sharing TYPE or WEAPON_TYPE. A recipe list added
 * under a type with no matching category would have nowhere to appear.
 */
package com.brilalor.compat;

import com.brilalor.registry.ModItems;
import com.brilalor.screen.SmithingForgeRecipes;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

@JeiPlugin
public class DroneJeiPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        // Plugin id in the brilalor namespace; it must stay stable and must not clash with any
        // other JEI plugin.
        return new ResourceLocation("brilalor", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // The one-argument constructor defaults to TYPE, with the smithing forge as icon and
        // title. The second call reuses the same layout for the weapon workbench under
        // WEAPON_TYPE.
        registration.addRecipeCategories(
                new SmithingForgeJeiCategory(registration.getJeiHelpers().getGuiHelper()));
        registration.addRecipeCategories(
                new SmithingForgeJeiCategory(registration.getJeiHelpers().getGuiHelper(),
                        SmithingForgeJeiCategory.WEAPON_TYPE,
                        ModItems.WEAPON_WORKBENCH.get(),
                        "block.brilalor.weapon_workbench"));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Each station item is bound to the RecipeType of its own category, so looking the item up
        // in JEI lists only that category's recipes.
        registration.addRecipeCatalyst(new ItemStack(ModItems.SMITHING_FORGE.get()),
                SmithingForgeJeiCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(ModItems.WEAPON_WORKBENCH.get()),
                SmithingForgeJeiCategory.WEAPON_TYPE);
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Both lists come from SmithingForgeRecipes and share one Recipe class; only the
        // RecipeType they are added under decides which category shows them.
        registration.addRecipes(SmithingForgeJeiCategory.TYPE, SmithingForgeRecipes.all());
        registration.addRecipes(SmithingForgeJeiCategory.WEAPON_TYPE, SmithingForgeRecipes.weapons());

        // === Описания материалов в JEI ===
        info(registration, ModItems.ALUMINUM_ORE,  "aluminum_ore");
        info(registration, ModItems.TITANIUM_ORE,  "titanium_ore");
        info(registration, ModItems.CARBON_ORE,    "carbon_ore");
        info(registration, ModItems.LITHIUM_ORE,   "lithium_ore");
        info(registration, ModItems.PHOSPHOR_ORE,  "phosphor_ore");
        info(registration, ModItems.SILICON_PEARL, "silicon_pearl");
        info(registration, ModItems.PLANT_FIBERS,  "plant_fibers");
    }

    /**
     * Builds the key from a fixed prefix, e.g. "aluminum_ore" becomes
     * "jei.brilalor.info.aluminum_ore".
     */
    private static void info(IRecipeRegistration registration,
                             RegistryObject<Item> item,
                             String key) {
        // Adds one info page per item, keyed by a translation key, so the text itself lives in the
        // language files rather than in code.
        registration.addIngredientInfo(new ItemStack(item.get()),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.brilalor.info." + key));
    }
}
