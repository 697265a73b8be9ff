/*
 * Lays out a recipe as a row of up to five input slots, an arrow and one output slot, and serves
 * both the smithing forge and the weapon workbench, which differ only in RecipeType, icon item and
 * title key. setRecipe places the slots and fills each input with its display stacks, and draw
 * paints the arrow between the inputs and the output. All positions derive from SLOT and
 * MAX_INPUTS, so the background width and the arrow and output offsets move together when either
 * changes.
 */
package com.brilalor.compat;

import com.brilalor.registry.ModItems;
import com.brilalor.screen.SmithingForgeRecipes;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Конвейер: инградиенты в слотах → стрелка → результат. */
public class SmithingForgeJeiCategory implements IRecipeCategory<SmithingForgeRecipes.Recipe> {
    /**
     * Each RecipeType pairs a unique id with the Recipe class; the plugin uses these same
     * constants to attach catalysts and recipe lists to the right category.
     */
    public static final RecipeType<SmithingForgeRecipes.Recipe> TYPE =
            RecipeType.create("brilalor", "smithing_forge", SmithingForgeRecipes.Recipe.class);
    public static final RecipeType<SmithingForgeRecipes.Recipe> WEAPON_TYPE =
            RecipeType.create("brilalor", "weapon_workbench", SmithingForgeRecipes.Recipe.class);

    /**
     * Slot pitch in pixels, used both for horizontal spacing and as the background height.
     */
    private static final int SLOT = 18;
    /**
     * Inputs past this count are not shown; the layout reserves room for exactly five.
     */
    private static final int MAX_INPUTS = 5;

    // Компоновка: [вход1..входN] → [стрелка] → [результат]
    private static final int ARROW_X = MAX_INPUTS * SLOT + 6;
    /**
     * With SLOT 18 and MAX_INPUTS 5, ARROW_X is 96 and OUTPUT_X is 124, so the background below is
     * 142 by 18 pixels.
     */
    private static final int OUTPUT_X = ARROW_X + 28;

    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slot;
    private final RecipeType<SmithingForgeRecipes.Recipe> type;
    private final String titleKey;

    /**
     * Default category for the smithing forge.
     */
    public SmithingForgeJeiCategory(IGuiHelper g) {
        this(g, TYPE, ModItems.SMITHING_FORGE.get(),
                "block.brilalor.smithing_forge");
    }

    public SmithingForgeJeiCategory(IGuiHelper g, RecipeType<SmithingForgeRecipes.Recipe> type,
                                    Item station, String titleKey) {
        this.type = type;
        this.titleKey = titleKey;
        // A blank background sized to end right after the output slot; only the slots and the
        // arrow are painted on it.
        this.background = g.createBlankDrawable(OUTPUT_X + SLOT, SLOT);
        this.icon = g.createDrawableItemStack(new ItemStack(station));
        this.slot = g.getSlotDrawable();
    }

    @Override public RecipeType<SmithingForgeRecipes.Recipe> getRecipeType() { return type; }
    @Override public Component getTitle() { return Component.m_237115_(titleKey); }
    @Override public IDrawable getBackground() { return background; }
    @Override public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, SmithingForgeRecipes.Recipe r, IFocusGroup focuses) {
        List<SmithingForgeRecipes.Input> inputs = r.inputs();
        // Stops at MAX_INPUTS even when the recipe has more inputs. Slot i sits at x = 1 + 18i, so
        // the third input is at x 37, and the -1,-1 background offset lines each slot frame up
        // with its grid cell.
        for (int i = 0; i < inputs.size() && i < MAX_INPUTS; i++) {
            b.addSlot(RecipeIngredientRole.INPUT, 1 + i * SLOT, 1)
                    .addItemStacks(displayStacks(inputs.get(i)))
                    .setBackground(slot, -1, -1);
        }
        // Offset by one pixel like the inputs, so its frame starts exactly at OUTPUT_X.
        b.addSlot(RecipeIngredientRole.OUTPUT, OUTPUT_X + 1, 1)
                .addItemStack(r.result().get())
                .setBackground(slot, -1, -1);
    }

    /** Подходящие из набора кандидатов; если их меньше двух — показывается display-стак входа. */
    private static List<ItemStack> displayStacks(SmithingForgeRecipes.Input in) {
        // Example: if an input's predicate accepts three of the four candidate items, the slot
        // cycles through those three; if it accepts one or none, only in.display() is shown.
        var candidates = List.of(
                Items.f_42594_,
                Items.f_41905_,
                Items.f_151035_,
                Items.f_42755_
        ).stream().map(ItemStack::new).filter(in.matches()).toList();
        var stacks = candidates.size() >= 2 ? candidates : List.of(in.display().get());
        // Each stack is mapped through m_255036_ with in.count(), so what the slot shows carries
        // the amount the recipe asks for.
        return stacks.stream().map(s -> s.m_255036_(in.count())).toList();
    }

    @Override
    public void draw(SmithingForgeRecipes.Recipe r, IRecipeSlotsView slots, GuiGraphics g, double mx, double my) {
        var font = Minecraft.m_91087_().f_91062_;
        // The arrow is plain text drawn with the client font at ARROW_X + 7 and 5 pixels down, in
        // opaque dark grey.
        g.m_280056_(font, "→", ARROW_X + 7, 5, 0xFF404040, false);
    }
}
