/*
 * Holds nine item slots for a menu and lets other code draw items out through the bottom face.
 * getCapability hands out an item handler only for the DOWN side. There, a wrapper over all nine
 * slots passes extraction through to the backing handler and turns down every insertion. Any other
 * side, and any other capability, falls to the superclass. The slots are saved under a single key
 * and restored through DataSafety.
 */
package com.brilalor.blockentity;

import com.brilalor.registry.ModBlockEntities;
import com.brilalor.screen.LogisticsContainerMenu;
import com.brilalor.util.DataSafety;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.RangedWrapper;

/**
 * Nine-slot container block entity.
 *
 * <ul>
 *   <li>Exposes a read-only bottom output (DOWN): {@code insertItem} is
 *       rejected, {@code extractItem} delegates.</li>
 * </ul>
 *
 * Slots are loaded through {@link DataSafety} like the Charging Station.
 */
public class LogisticsContainerBlockEntity extends BlockEntity implements MenuProvider {

    public static final int SLOT_COUNT = 9;

    /**
     * Backing storage for every slot. Each change calls m_6596_, including extractions made
     * through the bottom wrapper, since that wrapper works on this same handler.
     */
    private final ItemStackHandler items = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }
    };

    public LogisticsContainerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.LOGISTICS_CONTAINER.get(), pos, state);
    }

    /**
     * Returns the live handler, so changes made by callers land directly in the stored slots.
     */
    public ItemStackHandler getItems() {
        return items;
    }

    /** Extraction-only handler exposed on the bottom face. */
    private final LazyOptional<IItemHandler> bottomOutput =
            LazyOptional.of(() -> new RangedWrapper(
                    items, 0, SLOT_COUNT) {
                @Override
                public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                    // Returning the whole stack unchanged tells the caller that nothing was
                    // inserted, in both simulated and real calls.
                    return stack;
                }

                @Override
                public boolean isItemValid(int slot, ItemStack stack) {
                    // Reporting every slot as invalid also turns away callers that check validity
                    // before inserting.
                    return false;
                }
            });

    @Override
    public <T> LazyOptional<T> getCapability(
            Capability<T> cap,
            @Nullable Direction side) {
        // Only an item-handler request for DOWN gets the wrapper. A null side or any other face
        // gets whatever the superclass returns.
        if (cap == ForgeCapabilities.ITEM_HANDLER
                && side == Direction.DOWN) {
            return bottomOutput.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // The bottom wrapper is invalidated along with the superclass caps, so anything still
        // holding it is told to let go.
        bottomOutput.invalidate();
    }

    public boolean isEmpty() {
        // Stops at the first slot whose stack fails m_41619_ and returns false. It returns true
        // only when all nine slots pass.
        for (int i = 0; i < items.getSlots(); i++) {
            if (!items.getStackInSlot(i).m_41619_()) return false;
        }
        return true;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Slots load only when the Items key exists, using an Owner id built from
        // f_58858_.m_123344_() with an items suffix.
        if (tag.m_128441_("Items")) {
            DataSafety.load(items, tag.m_128469_("Items"),
                    new DataSafety.Owner("be:" + f_58858_.m_123344_() + ":items",
                            "Logistics Container at " + f_58858_.m_123344_()));
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Saved under Items, the same key that m_142466_ checks for.
        tag.m_128365_("Items", items.serializeNBT());
    }

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Logistics Container");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
        // Each call builds a new LogisticsContainerMenu around this same entity.
        return new LogisticsContainerMenu(windowId, inventory, this);
    }
}
