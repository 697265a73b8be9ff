package com.brilalor.screen;

import com.brilalor.blockentity.ChargingStationBlockEntity;
import com.brilalor.registry.ModMenuTypes;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Container menu for the {@link ChargingStationBlockEntity}: a fuel slot, a
 * battery slot and the player inventory, plus four synced ints (energy,
 * capacity, burn remaining, burn total).
 *
 * Standard shift-click semantics: any slot click-shifts its contents to the
 * other slot group (block ↔ player).
 */
public class ChargingStationMenu extends AbstractContainerMenu {

    /**
     * Menu slot 0 is fuel and 1 is battery, so player slots start at 2. The shift-click ranges
     * depend on this order.
     */
    private static final int PLAYER_INV_START = 2;

    @Nullable
    private final ChargingStationBlockEntity blockEntity;
    private final ContainerData data;

    /** Client-side constructor with placeholder stores. */
    public ChargingStationMenu(int windowId, Inventory playerInventory) {
        // The client starts with empty one-slot stores and four zeroed ints, which the server
        // fills by sync. A null block entity makes stillValid always pass.
        this(windowId, playerInventory,
                new ItemStackHandler(1), new ItemStackHandler(1), null,
                new SimpleContainerData(4));
    }

    /** Server-side constructor — bound to the live block entity's stores. */
    public ChargingStationMenu(int windowId, Inventory playerInventory, ChargingStationBlockEntity blockEntity) {
        // getBatterySlot() is the battery store and getFuelSlot() the fuel store. The order must match
        // the private constructor's batterySlot, fuelSlot parameters.
        this(windowId, playerInventory,
                blockEntity.getBatterySlot(), blockEntity.getFuelSlot(), blockEntity,
                new ContainerData() {
                    @Override
                    public int m_6413_(int index) {
                        return switch (index) {
                            case 0 -> blockEntity.getEnergyStored();
                            case 1 -> blockEntity.getMaxEnergyStored();
                            case 2 -> blockEntity.getBurnTimeRemaining();
                            case 3 -> blockEntity.getBurnTimeTotal();
                            // Any index outside 0–3 reads as 0.
                            default -> 0;
                        };
                    }
                    // Writes are ignored; the server side always reads straight from the block
                    // entity.
                    @Override
                    public void m_8050_(int index, int value) {
                    }
                    @Override
                    public int m_6499_() {
                        // Must match the SimpleContainerData(4) on the client side.
                        return 4;
                    }
                });
    }

    private ChargingStationMenu(int windowId, Inventory playerInventory,
                                IItemHandler batterySlot, IItemHandler fuelSlot,
                                @Nullable ChargingStationBlockEntity blockEntity,
                                ContainerData data) {
        super(ModMenuTypes.CHARGING_STATION_MENU.get(), windowId);
        this.blockEntity = blockEntity;
        this.data = data;
        // Registers the four ints for syncing to the client menu.
        this.m_38884_(data);

        // Container slots: fuel (left) + battery (right).
        this.m_38897_(new SlotItemHandler(fuelSlot, 0, 62, 35));
        this.m_38897_(new SlotItemHandler(batterySlot, 0, 98, 35));

        // Standard 9×3 player inventory.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9–35 are the main grid and 0–8 the hotbar. In this menu they
                // occupy slots 2–28 and 29–37.
                this.m_38897_(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, 84 + row * 18));
            }
        }
        // Player hotbar.
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInventory, col,
                    8 + col * 18, 142));
        }
    }

    /** Used by the client screen to render the energy bar. */
    public int getEnergyStored() {
        return this.data.m_6413_(0);
    }

    public int getMaxEnergyStored() {
        return this.data.m_6413_(1);
    }

    /** Used by the client screen to render the fuel bar. */
    public int getBurnTimeRemaining() {
        return this.data.m_6413_(2);
    }

    public int getBurnTimeTotal() {
        return this.data.m_6413_(3);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();

        if (index < PLAYER_INV_START) {
            // BlockEntity slot → player inventory
            if (!this.m_38903_(original, PLAYER_INV_START, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Player inventory → BlockEntity slot
            if (!this.m_38903_(original, 0, PLAYER_INV_START, false)) {
                return ItemStack.f_41583_;
            }
        }

        // A fully moved stack empties the slot; a partial move only marks it changed.
        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Client copies have no block entity, so only the server checks reach.
        if (this.blockEntity == null) return true;
        // 64 is a squared distance, meaning the player must be within 8 blocks of the block centre
        // while it is still in a level.
        return this.blockEntity.m_58904_() != null
                && player.m_20275_(this.blockEntity.m_58899_().m_123341_() + 0.5,
                this.blockEntity.m_58899_().m_123342_() + 0.5,
                this.blockEntity.m_58899_().m_123343_() + 0.5) <= 64.0;
    }
}
