/*
 * Builds a container of five upgrade slots backed by an IItemHandler, followed by the player's 27
 * main and 9 hotbar slots. Menu indices 0–4 are upgrades, 5–31 the main inventory and 32–40 the
 * hotbar. Shift-clicks move stacks between the upgrade block and the player block. The validity
 * check ties the menu's lifetime to the optional drone.
 */
package com.brilalor.screen;

import com.brilalor.entity.DroneEntity;
import com.brilalor.registry.ModMenuTypes;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Menu for the Upgrade Cards tab of the Drone Hub: 5 upgrade slots above the
 * player inventory. When opened for a drone it stays valid only while the drone
 * is alive and within 8 blocks; without a drone it is always valid.
 */
public class UpgradesMenu extends AbstractContainerMenu {
    private static final int SLOT_COUNT = 5;
    private static final double MAX_DISTANCE_SQ = 8.0 * 8.0;

    @Nullable private final DroneEntity drone;
    private final Player player;

    // Client constructor: no drone, backed by a local item handler.
    public UpgradesMenu(int windowId, Inventory playerInventory) {
        this(windowId, playerInventory, new ItemStackHandler(SLOT_COUNT), null);
    }

    public UpgradesMenu(int windowId, Inventory playerInventory, IItemHandler upgrades, @Nullable DroneEntity drone) {
        super(ModMenuTypes.UPGRADES_MENU.get(), windowId);
        this.drone = drone;
        this.player = playerInventory.f_35978_;

        // Five slots on one row at x 43, 61, 79, 97 and 115, 18 pixels apart.
        int startX = 43;
        int startY = 24;
        for (int i = 0; i < SLOT_COUNT; i++) {
            this.m_38897_(new SlotItemHandler(upgrades, i, startX + i * 18, startY));
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9–35, in rows at y 60, 78 and 96.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 60 + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            // Hotbar inventory indices 0–8, placed below the main rows at y 118.
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 118));
        }
    }

    @Nullable
    public DroneEntity getDrone() {
        return drone;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            ItemStack copy = stack.m_41777_();

            if (index < SLOT_COUNT) {
                // From an upgrade slot the target range runs from 5 to the slot count, covering
                // all player slots. From a player slot, the branch below targets 0 to 5, the
                // upgrade slots.
                if (!this.m_38903_(stack, SLOT_COUNT, this.f_38839_.size(), true)) {
                    // Nothing could be moved, so an empty stack is returned instead of the copy.
                    return ItemStack.f_41583_;
                }
            } else {
                if (!this.m_38903_(stack, 0, SLOT_COUNT, false)) {
                    return ItemStack.f_41583_;
                }
            }

            // A fully moved stack leaves the source slot set to empty; otherwise the slot gets
            // m_6654_.
            if (stack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // The copy holds the stack as it was before the move.
            return copy;
        }

        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Example: a drone 7 blocks away gives 49, which passes. At 9 blocks, 81 exceeds 64 and
        // the menu is no longer valid.
        return drone == null || (drone.m_6084_() && this.player.m_20280_(drone) <= MAX_DISTANCE_SQ);
    }
}
