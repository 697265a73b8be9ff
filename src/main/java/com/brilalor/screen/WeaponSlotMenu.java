/*
 * Builds a container that pairs one weapon slot from an item handler with the player's 27
 * inventory slots and 9 hotbar slots, and shift-moves stacks between those two groups. The
 * two-argument constructor fills in a fresh one-slot ItemStackHandler and no drone. m_6875_ uses
 * the player captured at construction to tie the menu to the drone.
 */
package com.brilalor.screen;

import com.brilalor.entity.DroneEntity;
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

public class WeaponSlotMenu extends AbstractContainerMenu
{
    private static final int SLOT_COUNT = 1;
    private static final double MAX_DISTANCE_SQ = 8.0D * 8.0D;

    @Nullable private final DroneEntity drone;
    private final Player player;

    /**
     * With no drone, getDrone returns null and m_6875_ always returns true.
     */
    public WeaponSlotMenu(int windowId, Inventory playerInventory)
    {
        this(windowId, playerInventory, new ItemStackHandler(SLOT_COUNT), null);
    }

    public WeaponSlotMenu(int windowId, Inventory playerInventory, IItemHandler weaponSlot, @Nullable DroneEntity drone)
    {
        super(ModMenuTypes.WEAPON_SLOT_MENU.get(), windowId);
        this.drone = drone;
        this.player = playerInventory.f_35978_;

        int startX = 79;
        int startY = 24;

        // The weapon slot is handed over first, so the index < SLOT_COUNT test in m_7648_ picks it
        // out as index 0.
        for (int i = 0; i < SLOT_COUNT; ++i)
        {
            this.m_38897_(new SlotItemHandler(weaponSlot, i, startX + i * 18, startY));
        }

        // Inventory indices run 9–35 (row 2, col 8 gives 8 + 18 + 9 = 35) in rows at y 60, 78 and
        // 96. The hotbar takes indices 0–8 at y 118.
        for (int row = 0; row < 3; ++row)
        {
            for (int col = 0; col < 9; ++col)
            {
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 60 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col)
        {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 118));
        }
    }

    @Nullable
    public DroneEntity getDrone()
    {
        return this.drone;
    }

    @Override
    public ItemStack m_7648_(Player player, int index)
    {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_())
        {
            return ItemStack.f_41583_;
        }

        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();
        // From the weapon slot, the stack goes to the player slots from SLOT_COUNT to the end.
        // From a player slot, it may only go to slot 0. If the move fails, f_41583_ is returned.
        if (index < SLOT_COUNT)
        {
            if (!this.m_38903_(original, SLOT_COUNT, this.f_38839_.size(), true))
            {
                return ItemStack.f_41583_;
            }
        }
        else
        {
            if (!this.m_38903_(original, 0, SLOT_COUNT, false))
            {
                return ItemStack.f_41583_;
            }
        }
        if (original.m_41619_())
        {
            slot.m_5852_(ItemStack.f_41583_);
        }
        else
        {
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(Player player)
    {
        // With a drone, the check needs m_6084_ and m_20280_ from the stored player to be at most
        // 8.0 × 8.0 = 64.0.
        return this.drone == null || (this.drone.m_6084_() && this.player.m_20280_(this.drone) <= MAX_DISTANCE_SQ);
    }
}
