/*
 * Container menu for the assembly table: it lays out 18 component slots, one drone slot and 36
 * player-inventory slots, routes shift-clicks between them, and hands the Assemble button to the
 * block entity. The server instance wraps the block entity's item handlers. The client instance
 * builds fresh handlers of the same sizes so slot indices line up, and it has no block entity.
 * Slot order fixes the index constants: 0-17 are components, 18 is the drone slot and 19-54 are
 * the player inventory.
 */
package com.brilalor.screen;

import com.brilalor.blockentity.AssemblyTableBlockEntity;
import com.brilalor.item.DroneItem;
import com.brilalor.registry.ModMenuTypes;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * The assembly table: 18 component slots, a drone slot,
 * and the player inventory below.
 */
public class AssemblyTableMenu extends AbstractContainerMenu {

    /** {@link #m_6366_} id fired by the screen's Assemble button. */
    public static final int ASSEMBLE_BUTTON_ID = 0;

    private static final int COMPONENT_SLOT_COUNT = 18;
    /**
     * The drone slot is added straight after the component grid, so its menu index equals the
     * component count, 18.
     */
    private static final int DRONE_SLOT_INDEX = COMPONENT_SLOT_COUNT;
    /**
     * Index 17, the last component slot; the item tested in the shift-click path is sent here
     * first while it is empty.
     */
    public static final int HOPPER_SLOT_INDEX = COMPONENT_SLOT_COUNT - 1;
    /**
     * First player-inventory index, 19; every lower index belongs to the table.
     */
    private static final int PLAYER_INV_START = COMPONENT_SLOT_COUNT + 1;

    /**
     * Null marks the client instance; both methods that reach the table test this first.
     */
    @Nullable
    private final AssemblyTableBlockEntity blockEntity;
    /**
     * The reach check uses this captured player rather than the method's argument.
     */
    private final Player player;

    /** Client-side constructor — backed by dummy inventories. */
    public AssemblyTableMenu(int windowId, Inventory playerInventory) {
        // Sizes match the server handlers so synced slot contents land on the same indices.
        this(windowId, playerInventory,
                new ItemStackHandler(COMPONENT_SLOT_COUNT), new ItemStackHandler(1), null);
    }

    /** Server-side constructor — bound to the live block entity. */
    public AssemblyTableMenu(int windowId, Inventory playerInventory,
                             AssemblyTableBlockEntity blockEntity) {
        // Slots bind to whatever handlers the block entity returns, so moves in this menu act on
        // those handlers.
        this(windowId, playerInventory, blockEntity.getComponents(),
                blockEntity.getDroneSlot(), blockEntity);
    }

    private AssemblyTableMenu(int windowId, Inventory playerInventory,
                              IItemHandler components, IItemHandler droneSlot,
                              @Nullable AssemblyTableBlockEntity blockEntity) {
        super(ModMenuTypes.ASSEMBLY_TABLE_MENU.get(), windowId);
        this.blockEntity = blockEntity;
        this.player = playerInventory.f_35978_;

        // component grid — 5 per row, 4 rows
        int startX = 8;
        int startY = 18;
        int spacing = 18;
        // Eighteen slots at five per row give rows of 5, 5, 5 and 3. For example, i=17 gives col 2
        // and row 3, so the slot sits at (44, 72).
        for (int i = 0; i < COMPONENT_SLOT_COUNT; i++) {
            int col = i % 5;
            int row = i / 5;
            // Adding slots in this order is what assigns the menu indices the constants rely on.
            this.m_38897_(new SlotItemHandler(components, i,
                    startX + col * spacing, startY + row * spacing));
        }

        // drone slot
        this.m_38897_(new SlotItemHandler(droneSlot, 0, 134, 36));

        // player inventory
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9-35 are the main grid, hence the +9. For example, row 1, col
                // 0 is inventory index 18, drawn at (8, 130).
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, 112 + row * 18));
            }
        }
        // Hotbar slots are inventory indices 0-8, drawn in a row at y=170 below the main grid.
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInventory, col, 8 + col * 18, 170));
        }
    }

    /**
     * Returns the block entity's assembly result for the Assemble id; the client instance and any
     * other id fall through to the superclass.
     */
    @Override
    public boolean m_6366_(Player player, int id) {
        // client-side instance has no block entity to act on
        if (this.blockEntity == null) {
            return super.m_6366_(player, id);
        }
        if (id == ASSEMBLE_BUTTON_ID) {
            return this.blockEntity.assembleDrone(player);
        }
        return super.m_6366_(player, id);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();

        // Table slots 0-18 go to the player inventory, which is filled from its last slot
        // backwards because of the true flag.
        if (index < PLAYER_INV_START) {
            // component slots or drone slot -> player inventory
            if (!this.m_38903_(original, PLAYER_INV_START, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (original.m_150930_(Items.f_42155_)
                && !this.f_38839_.get(HOPPER_SLOT_INDEX).m_6657_()) {
            // this item goes to the hopper slot first while it is empty
            if (!this.m_38903_(original, HOPPER_SLOT_INDEX, HOPPER_SLOT_INDEX + 1, false)) {
                // If slot 17 takes nothing, the click ends here and does not fall back to the
                // drone or spreading branches.
                return ItemStack.f_41583_;
            }
        } else if (original.m_41720_() instanceof DroneItem) {
            // shift-clicked drone goes to the drone slot
            if (!this.m_38903_(original, DRONE_SLOT_INDEX, DRONE_SLOT_INDEX + 1, false)) {
                // Likewise, a drone item that cannot enter the drone slot is never spread over the
                // component slots.
                return ItemStack.f_41583_;
            }
        } else if (!this.spreadOneEach(original)) {
            // otherwise place one item into each free component slot
            return ItemStack.f_41583_;
        }

        // An emptied source slot is cleared; a partly moved one is marked changed so the new count
        // syncs.
        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    /** Moves a single item into each empty component slot that accepts it. */
    private boolean spreadOneEach(ItemStack stack) {
        boolean moved = false;
        for (int i = 0; i < COMPONENT_SLOT_COUNT && !stack.m_41619_(); ++i) {
            Slot target = this.f_38839_.get(i);
            if (!target.m_6657_() && target.m_5857_(stack)) {
                target.m_269060_(stack.m_41620_(1));
                target.m_6654_();
                moved = true;
            }
        }
        return moved;
    }

    /**
     * Always valid for the client instance. On the server the level must be non-null and the
     * player's squared distance to the block centre at most 64, i.e. within 8 blocks; standing
     * exactly 8 blocks out along one axis still passes.
     */
    @Override
    public boolean m_6875_(Player player) {
        return this.blockEntity == null
                || (this.blockEntity.m_58904_() != null
                && this.player.m_20275_(this.blockEntity.m_58899_().m_123341_() + 0.5,
                this.blockEntity.m_58899_().m_123342_() + 0.5,
                this.blockEntity.m_58899_().m_123343_() + 0.5) <= 64.0);
    }
}
