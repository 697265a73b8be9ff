/*
 * Loads the mod, runs JeiHost, and reads back what DroneJeiPlugin registered: the plugin list, two
 * recipe categories in order, their recipes, catalyst items, info pages and recipe slot layouts.
 * FORGE and BENCH share the SmithingForgeRecipes.Recipe type. They differ in the recipe list
 * behind them: all() for the forge, and weapons() for the workbench.
 */
package com.brilalor.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.registry.ModItems;
import com.brilalor.screen.SmithingForgeRecipes;
import com.brilalor.util.BrokenParts;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.JeiHost;

/** Job 41: JEI finds DroneJeiPlugin by @JeiPlugin and gets both stations' categories, recipes, catalysts, info and layouts. */
class DroneJeiPluginTest {
    /**
     * Both recipe types are constants of SmithingForgeJeiCategory.
     */
    private static final RecipeType<SmithingForgeRecipes.Recipe> FORGE = SmithingForgeJeiCategory.TYPE;
    private static final RecipeType<SmithingForgeRecipes.Recipe> BENCH = SmithingForgeJeiCategory.WEAPON_TYPE;

    @Test
    void pluginRegistersBothStationsRecipesCatalystsInfoAndLayouts() {
        Host.loadMod();
        JeiHost jei = JeiHost.run();

        // Exactly one plugin must be found. Categories are compared as an ordered list, so
        // registering the workbench before the forge would fail this check.
        assertEquals(List.of(DroneJeiPlugin.class), jei.plugins.stream().map(Object::getClass).toList());
        assertEquals(List.of(FORGE, BENCH), List.copyOf(jei.categories.keySet()));
        assertEquals("Smithing Forge", jei.categories.get(FORGE).getTitle().getString());
        assertEquals("Weapon Workbench", jei.categories.get(BENCH).getTitle().getString());
        assertEquals(SmithingForgeRecipes.all(), jei.recipes.get(FORGE));
        assertEquals(SmithingForgeRecipes.weapons(), jei.recipes.get(BENCH));
        assertEquals(List.of(ModItems.SMITHING_FORGE.get()), jei.catalysts.get(FORGE).stream().map(ItemStack::m_41720_).toList());
        assertEquals(List.of(ModItems.WEAPON_WORKBENCH.get()), jei.catalysts.get(BENCH).stream().map(ItemStack::m_41720_).toList());

        // There must be seven info pages, and the first line of each must be resolved text; a line
        // starting with the raw "jei.brilalor." key means its translation is missing.
        assertEquals(7, jei.infos.size());
        for (JeiHost.Info info : jei.infos) {
            String text = info.lines().get(0).getString();
            assertFalse(text.startsWith("jei.brilalor."), text);
        }
        // The sixth info page (index 5) must belong to the silicon pearl, so changing the order in
        // which info pages are registered breaks this check.
        assertSame(ModItems.SILICON_PEARL.get(), ((ItemStack) jei.infos.get(5).ingredient()).m_41720_());
        assertTrue(jei.infos.get(5).lines().get(0).getString().contains("3 to 9 pearls"));

        // A normal recipe shows its stone choices and the plain result; a repair shows the broken part in, the whole part out.
        SmithingForgeRecipes.Recipe steelBall = SmithingForgeRecipes.all().get(0);
        // For the first forge recipe, slot 0 offers four item choices in a fixed order, and the
        // fourth has a stack size of 8; slot 1 offers a single item.
        List<JeiHost.Slot> normal = jei.layout(FORGE, steelBall);
        assertEquals(List.of(Items.f_42594_, Items.f_41905_, Items.f_151035_, Items.f_42755_),
                normal.get(0).stacks.stream().map(ItemStack::m_41720_).toList());
        assertEquals(8, normal.get(0).stacks.get(3).m_41613_());
        assertEquals(List.of(Items.f_42416_), normal.get(1).stacks.stream().map(ItemStack::m_41720_).toList());
        // The third slot's x of 125 is the reference that the repair layout's output slot must
        // match.
        assertEquals(125, normal.get(2).x);

        // Picks the first repair recipe whose result is the handgun; orElseThrow fails the test if
        // there is none.
        SmithingForgeRecipes.Recipe repair = SmithingForgeRecipes.all().stream()
                .filter(r -> r.repair() && r.result().get().m_150930_(ModItems.HANDGUN.get())).findFirst().orElseThrow();
        List<JeiHost.Slot> slots = jei.layout(FORGE, repair);
        // A repair layout has three slots: one broken handgun in, three repair kits, and an
        // unbroken handgun marked OUTPUT at the same x as the normal recipe's third slot.
        assertEquals(3, slots.size());
        ItemStack in = slots.get(0).stacks.get(0);
        assertEquals(1, slots.get(0).stacks.size());
        assertSame(ModItems.HANDGUN.get(), in.m_41720_());
        assertTrue(BrokenParts.isBroken(in));
        assertSame(ModItems.REPAIR_KIT.get(), slots.get(1).stacks.get(0).m_41720_());
        assertEquals(3, slots.get(1).stacks.get(0).m_41613_());
        assertEquals(RecipeIngredientRole.OUTPUT, slots.get(2).role);
        ItemStack out = slots.get(2).stacks.get(0);
        assertSame(ModItems.HANDGUN.get(), out.m_41720_());
        assertFalse(BrokenParts.isBroken(out));
        assertEquals(normal.get(2).x, slots.get(2).x);
    }
}
