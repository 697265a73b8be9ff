/*
 * Builds the Smithing Forge container from the player's own inventory only: a 3 by 9 grid of slots
 * for inventory indices 9 to 35 starting at INVENTORY_Y, then a row for indices 0 to 8 placed 58
 * pixels lower. The public constructors hand it SmithingForgeRecipes.all(), which the screen reads
 * back through recipes(). The optional block position is what m_6875_ tests the player against.
 */
package com.brilalor.screen;

import com.brilalor.blockentity.SmithingForgeBlockEntity;
import com.brilalor.registry.ModMenuTypes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** No item slots: crafting consumes player inventory directly. */
public class SmithingForgeMenu extends AbstractContainerMenu {
    /**
     * The screen draws its slot frames from this same value, so frames and slots line up only
     * while both read it.
     */
    public static final int INVENTORY_Y = 104;

    /**
     * Null when the menu is built through the two-argument constructor or with no block entity;
     * m_6875_ then returns true without any check.
     */
    @Nullable private final BlockPos pos;
    private final List<SmithingForgeRecipes.Recipe> recipes;

    public SmithingForgeMenu(int windowId, Inventory playerInventory) {
        this(windowId, playerInventory, null);
    }

    public SmithingForgeMenu(int windowId, Inventory playerInventory, @Nullable SmithingForgeBlockEntity blockEntity) {
        this(ModMenuTypes.SMITHING_FORGE_MENU.get(), windowId, playerInventory,
                blockEntity != null ? blockEntity.m_58899_() : null, SmithingForgeRecipes.all());
    }

    /**
     * Lets a caller choose another MenuType and recipe list; the public constructors pass
     * SMITHING_FORGE_MENU and all().
     */
    protected SmithingForgeMenu(MenuType<?> type, int windowId, Inventory playerInventory,
                                @Nullable BlockPos pos, List<SmithingForgeRecipes.Recipe> recipes) {
        super(type, windowId);
        this.pos = pos;
        this.recipes = recipes;
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                m_38897_(new Slot(playerInventory, 9 + column + row * 9,
                        8 + column * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int column = 0; column < 9; ++column) {
            m_38897_(new Slot(playerInventory, column, 8 + column * 18, INVENTORY_Y + 58));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    public List<SmithingForgeRecipes.Recipe> recipes() {
        return recipes;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Each block coordinate is shifted by 0.5 to the block's centre before m_20275_ is
        // compared against 64.0.
        return pos == null || player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }
}
