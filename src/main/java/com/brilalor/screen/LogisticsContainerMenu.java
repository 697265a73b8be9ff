/*
 * A container menu that pairs a 3×3 grid over a nine-slot item handler with the player's 27
 * main-inventory slots and 9 hotbar slots. Menu indices 0–8 are the grid, 9–35 the main inventory
 * and 36–44 the hotbar. The client constructor backs the grid with a blank handler and no block
 * entity, while the server one uses the block entity's items, and both lay out slots through the
 * private constructor. Shift-clicks move stacks between the grid and the player range, and
 * validity is a distance check against the block entity.
 */
package com.brilalor.screen;

import com.brilalor.blockentity.LogisticsContainerBlockEntity;
import com.brilalor.registry.ModMenuTypes;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/** Inventory menu for the Logistics Container block. */
public class LogisticsContainerMenu extends AbstractContainerMenu {
    private static final int SLOT_COUNT = 9;
    /**
     * Equal to SLOT_COUNT because the grid slots are added before any player slot.
     */
    private static final int PLAYER_INV_START = SLOT_COUNT;

    /**
     * Null on the client, where the validity check then always passes.
     */
    @Nullable
    private final LogisticsContainerBlockEntity blockEntity;

    /** Client constructor used by menu type factory. */
    public LogisticsContainerMenu(int windowId, Inventory playerInventory) {
        this(windowId, playerInventory, new ItemStackHandler(SLOT_COUNT), null);
    }

    /** Server constructor with a real block entity. */
    public LogisticsContainerMenu(int windowId, Inventory playerInventory, LogisticsContainerBlockEntity blockEntity) {
        this(windowId, playerInventory, blockEntity.getItems(), blockEntity);
    }

    private LogisticsContainerMenu(int windowId, Inventory playerInventory, IItemHandler items,
                                   @Nullable LogisticsContainerBlockEntity blockEntity) {
        super(ModMenuTypes.LOGISTICS_CONTAINER_MENU.get(), windowId);
        this.blockEntity = blockEntity;

        int startX = 62;
        int startY = 17;
        int spacing = 18;

        for (int i = 0; i < SLOT_COUNT; i++) {
            // Row-major grid: slot 4 is column 1, row 1, drawn at (80, 35).
            int col = i % 3;
            int row = i / 3;
            this.m_38897_(new SlotItemHandler(items, i, startX + col * spacing, startY + row * spacing));
        }

        // Player main inventory (3 rows).
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices start at 9 because indices 0–8 are the hotbar, which is added
                // last.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        // Player hotbar.
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Moves a clicked stack out of its slot. It returns an empty stack when nothing moved, and
        // otherwise a copy of the stack as it was before.
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();

        // Grid stacks go to the player range searched from its end (reverse flag true). Player
        // stacks go to the grid in forward order.
        if (index < PLAYER_INV_START) {
            if (!this.m_38903_(original, PLAYER_INV_START, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(original, 0, PLAYER_INV_START, false)) {
            return ItemStack.f_41583_;
        }

        // The move shrinks the original in place. A drained slot is set to empty, while a partial
        // move marks the slot changed.
        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        if (blockEntity == null) {
            return true;
        }
        if (blockEntity.m_58904_() == null) {
            return false;
        }
        // Squared distance to the block centre must be at most 64, which means within 8 blocks.
        return player.m_20275_(
                blockEntity.m_58899_().m_123341_() + 0.5,
                blockEntity.m_58899_().m_123342_() + 0.5,
                blockEntity.m_58899_().m_123343_() + 0.5
        ) <= 64.0;
    }
}
