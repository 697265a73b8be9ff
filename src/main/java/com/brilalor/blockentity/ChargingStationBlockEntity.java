/*
 * Keeps a one-battery charger running on burnable fuel. Fuel in fuelSlot is burned into an
 * internal energy store, and that energy is spent one step at a time to raise the charge percent
 * of the battery in batterySlot. serverTick runs both stages in a fixed order on each tick: first
 * it refills energy from fuel, then it charges. Energy made on a tick can therefore be spent on
 * that same tick. The store is offered as the energy capability on every side, and the slots, the
 * store and the burn counters are written to and read back from a CompoundTag.
 */
package com.brilalor.blockentity;

import com.brilalor.item.BatteryItem;
import com.brilalor.registry.ModBlockEntities;
import com.brilalor.screen.ChargingStationMenu;
import com.brilalor.util.DataSafety;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.items.ItemStackHandler;

public class ChargingStationBlockEntity extends BlockEntity implements MenuProvider {

    private static final int TICKS_FOR_FULL_CHARGE = 200;
    /**
     * Ticks between percent steps: 200 / 100 = 2, so a battery goes from 0 to 100 in 100 steps
     * over 200 ticks. The max keeps this at least 1 if the full-charge time ever drops below 100
     * ticks.
     */
    private static final int TICKS_PER_PERCENT = Math.max(1, TICKS_FOR_FULL_CHARGE / 100);
    private static final int ENERGY_CAPACITY = 10000;
    private static final int MAX_RECEIVE = 200;
    /**
     * Energy spent per percent step is 10000 / 100 = 100 FE, so one full charge from 0 uses the
     * whole 10000 FE store.
     */
    private static final int ENERGY_PER_PERCENT = ENERGY_CAPACITY / 100;
    /**
     * Fuel adds 40 FE per burn tick, while charging draws 100 FE every 2 ticks (50 per tick). With
     * both running, the store falls by about 10 FE per tick.
     */
    private static final int FE_PER_BURN_TICK = 40;

    /**
     * Counts ticks toward the next percent step. It is reset to 0 after each step and whenever the
     * station is not powered.
     */
    private int chargeTimer = 0;
    /**
     * Burn ticks left on the current fuel item. It counts down only while the store is below
     * capacity.
     */
    private int burnTimeRemaining = 0;
    /**
     * Starting burn time of the current fuel item, kept alongside the countdown.
     */
    private int burnTimeTotal = 0;
    /**
     * Not final, because loading replaces this instance with one holding the saved amount.
     * Receiving is limited to 200 FE per call and extracting to one percent step of energy.
     */
    private EnergyStorage energy = new EnergyStorage(ENERGY_CAPACITY, MAX_RECEIVE, ENERGY_PER_PERCENT);
    private final LazyOptional<EnergyStorage> energyCap = LazyOptional.of(() -> energy);

    /**
     * Holds one battery. isItemValid admits only stacks whose m_41720_ result is a BatteryItem,
     * and every content change calls m_6596_.
     */
    private final ItemStackHandler batterySlot = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            return stack.m_41720_() instanceof BatteryItem;
        }

        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }
    };

    /**
     * Holds one fuel item and accepts any stack whose Forge burn time is above zero, with null
     * passed as the recipe type.
     */
    private final ItemStackHandler fuelSlot = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            return ForgeHooks.getBurnTime(stack, null) > 0;
        }

        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }
    };

    public ChargingStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHARGING_STATION.get(), pos, state);
    }

    public ItemStackHandler getBatterySlot() {
        return batterySlot;
    }

    public ItemStackHandler getFuelSlot() {
        return fuelSlot;
    }

    public int getEnergyStored() {
        return energy.getEnergyStored();
    }

    public int getMaxEnergyStored() {
        return energy.getMaxEnergyStored();
    }

    public int getBurnTimeRemaining() {
        return burnTimeRemaining;
    }

    public int getBurnTimeTotal() {
        return burnTimeTotal;
    }

    /**
     * Runs once per tick and returns at once unless level is a ServerLevel.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, ChargingStationBlockEntity be) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        // Fuel is only taken and burned while the store is below capacity, so a full store pauses
        // the burn countdown without losing its remaining ticks.
        if (be.energy.getEnergyStored() < be.energy.getMaxEnergyStored()) {
            // A new fuel item is taken only after the previous one has burned out. A slot with no
            // burn time leaves both timers unchanged.
            if (be.burnTimeRemaining <= 0) {
                ItemStack fuel = be.fuelSlot.getStackInSlot(0);
                int burnTime = ForgeHooks.getBurnTime(fuel, null);
                if (burnTime > 0) {
                    be.burnTimeRemaining = burnTime;
                    be.burnTimeTotal = burnTime;
                    // A fuel with a container, such as a lava bucket, leaves the container behind.
                    if (fuel.hasCraftingRemainingItem()) be.fuelSlot.setStackInSlot(0, fuel.getCraftingRemainingItem());
                    else fuel.m_41774_(1);
                    be.m_6596_();
                }
            }
            if (be.burnTimeRemaining > 0) {
                be.burnTimeRemaining--;
                // Offers 40 FE per burn tick, well within the 200 FE per-call receive limit.
                be.energy.receiveEnergy(FE_PER_BURN_TICK, false);
                be.m_6596_();
            }
        }
        // Charging needs m_276867_ to be true at pos and some stored energy. Otherwise any partial
        // step count is dropped.
        boolean powered = serverLevel.m_276867_(pos) && be.energy.getEnergyStored() > 0;
        if (!powered) {
            be.chargeTimer = 0;
            return;
        }
        ItemStack battery = be.batterySlot.getStackInSlot(0);
        // Nothing is charged when the slot is empty or the battery already reads
        // BatteryItem.CHARGE_SCALE. In that case the timer is left as it is.
        if (battery.m_41619_() || BatteryItem.getChargePercent(battery) >= BatteryItem.CHARGE_SCALE) return;
        be.chargeTimer++;
        // With TICKS_PER_PERCENT at 2, a step happens on every second powered tick: the timer goes
        // 1, then 2, then resets to 0.
        if (be.chargeTimer >= TICKS_PER_PERCENT) {
            be.chargeTimer = 0;
            // The extract limit of the store caps this call at 100 FE, the same as one step. The
            // battery then gains exactly one percent.
            be.energy.extractEnergy(ENERGY_PER_PERCENT, false);
            BatteryItem.setChargePercent(battery, BatteryItem.getChargePercent(battery) + 1);
            be.m_6596_();
        }
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Energy is offered for any side, null included. Every other capability goes to the
        // superclass.
        if (cap == ForgeCapabilities.ENERGY) return energyCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating energyCap together with the superclass caps tells holders of the energy
        // capability to stop using it.
        energyCap.invalidate();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        // Reads back the keys that m_183515_ writes, so renaming a key on one side needs the same
        // change on the other.
        super.m_142466_(tag);

        if (tag.m_128441_("Slot")) {
            // Each handler gets its own Owner. Its id joins f_58858_.m_123344_() with a battery or
            // fuel suffix, so the two slots' records stay apart.
            DataSafety.load(batterySlot, tag.m_128469_("Slot"),
                    new DataSafety.Owner("be:" + f_58858_.m_123344_() + ":battery", "Charging Station at " + f_58858_.m_123344_()));
        }
        if (tag.m_128441_("FuelSlot")) {
            DataSafety.load(fuelSlot, tag.m_128469_("FuelSlot"),
                    new DataSafety.Owner("be:" + f_58858_.m_123344_() + ":fuel", "Charging Station at " + f_58858_.m_123344_()));
        }
        if (tag.m_128441_("Energy")) {
            // Replaces the store rather than updating it, building a new one with the same
            // capacity and limits and the saved amount.
            energy = new EnergyStorage(ENERGY_CAPACITY, MAX_RECEIVE, ENERGY_PER_PERCENT, tag.m_128451_("Energy"));
        }

        // Unlike the slots and energy, the burn counters are read without first checking that
        // their keys are present.
        burnTimeRemaining = tag.m_128451_("BurnTimeRemaining");
        burnTimeTotal = tag.m_128451_("BurnTimeTotal");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Writes five keys: Slot, FuelSlot, Energy, BurnTimeRemaining and BurnTimeTotal.
        tag.m_128365_("Slot", batterySlot.serializeNBT());
        tag.m_128365_("FuelSlot", fuelSlot.serializeNBT());
        tag.m_128405_("Energy", energy.getEnergyStored());
        tag.m_128405_("BurnTimeRemaining", burnTimeRemaining);
        tag.m_128405_("BurnTimeTotal", burnTimeTotal);

    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Charging Station");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
        // Each call builds a new ChargingStationMenu around this same entity.
        return new ChargingStationMenu(windowId, inventory, this);
    }
}
