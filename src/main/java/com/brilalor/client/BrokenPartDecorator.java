/*
 * Marks broken items in slots with a diagonal crack and a small warning badge. register attaches
 * one shared decorator instance to each item in ModItems.ITEMS for which BrokenParts.canBreak
 * holds. render then draws only when BrokenParts.isBroken reports the stack as broken, and leaves
 * other stacks untouched.
 */
package com.brilalor.client;

import com.brilalor.registry.ModItems;
import com.brilalor.util.BrokenParts;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.registries.RegistryObject;

/** Red crack and an exclamation badge over a broken part / tool. */
public final class BrokenPartDecorator implements IItemDecorator {

    private BrokenPartDecorator() {}

    private static final int CRACK = 0xE0D02020;

    private static final int CRACK_DARK = 0xC0400808;

    /**
     * One decorator object serves every registered item; items that fail canBreak get no decorator
     * from here.
     */
    public static void register(RegisterItemDecorationsEvent event) {
        BrokenPartDecorator decorator = new BrokenPartDecorator();
        for (RegistryObject<Item> entry : ModItems.ITEMS.getEntries()) {
            if (BrokenParts.canBreak(entry.get())) {
                event.register(entry.get(), decorator);
            }
        }
    }

    @Override
    public boolean render(GuiGraphics g, Font font, ItemStack stack, int x, int y) {
        // Unbroken stacks return before any drawing or pose change, so there is nothing to undo
        // for them.
        if (!BrokenParts.isBroken(stack)) return false;

        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);

        // The crack runs diagonally from the top-right corner.
        int[][] crack = {
            {13, 1}, {12, 2}, {11, 3}, {11, 4}, {10, 5}, {9, 6}, {8, 7},
            {8, 8}, {7, 9}, {6, 10}, {5, 11}, {5, 12}, {4, 13}, {3, 14}
        };
        // Each offset pair yields two one-by-one cells side by side; for example, {13, 1} covers
        // columns 13 and 14 of row 1, which gives the crack a two-pixel width with the darker
        // colour on its right.
        for (int[] p : crack) {
            g.m_280509_(x + p[0], y + p[1], x + p[0] + 1, y + p[1] + 1, CRACK);
            g.m_280509_(x + p[0] + 1, y + p[1], x + p[0] + 2, y + p[1] + 1, CRACK_DARK);
        }

        // The branch cells are single width and start at the main crack's {9, 6} to {8, 7} area,
        // splitting off down and to the right.
        int[][] branch = {{9, 7}, {10, 8}, {11, 9}, {12, 9}};
        for (int[] p : branch) {
            g.m_280509_(x + p[0], y + p[1], x + p[0] + 1, y + p[1] + 1, CRACK);
        }

        // warning badge: dark red box with a white exclamation mark
        g.m_280509_(x, y, x + 5, y + 7, 0xFF7A0E0E);
        g.m_280509_(x + 2, y + 1, x + 3, y + 4, 0xFFFFFFFF);
        g.m_280509_(x + 2, y + 5, x + 3, y + 6, 0xFFFFFFFF);

        g.m_280168_().m_85849_();
        // Both paths through render return false.
        return false;
    }
}
