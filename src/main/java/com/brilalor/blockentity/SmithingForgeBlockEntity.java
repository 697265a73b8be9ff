/*
 * Holds a two-slot input handler that is saved and loaded with the block, but hands its contents
 * back to the player each time a menu is opened. m_7208_ drains both slots into the opener's
 * inventory and only then builds the SmithingForgeMenu, so the menu opens after the slots have
 * been emptied. The inputs are written under the Inputs key and read back through DataSafety.
 */
package com.brilalor.blockentity;

import com.brilalor.registry.ModBlockEntities;
import com.brilalor.screen.SmithingForgeMenu;
import com.brilalor.util.DataSafety;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemStackHandler;

public class SmithingForgeBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Two input slots. Each change, including the draining in m_7208_, calls m_6596_.
     */
    private final ItemStackHandler inputs = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
        }
    };

    public SmithingForgeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SMITHING_FORGE.get(), pos, state);
    }

    public ItemStackHandler getInputs() {
        return inputs;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.brilalor.smithing_forge");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory inventory, Player player) {
        // Return any items still stored in the old input slots to the player
        for (int i = 0; i < inputs.getSlots(); i++) {
            // Integer.MAX_VALUE asks for the whole stack, and the handler caps the amount itself.
            // Because simulate is false, the items are really removed, so a slot holding 12 items
            // yields 12 and is left empty.
            ItemStack legacy = inputs.extractItem(i, Integer.MAX_VALUE, false);
            // Empty slots are skipped, so only real stacks are passed to m_150079_.
            if (!legacy.m_41619_()) {
                inventory.m_150079_(legacy);
            }
        }
        return new SmithingForgeMenu(windowId, inventory, this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Saved under Inputs, the key that m_142466_ reads.
        tag.m_128365_("Inputs", inputs.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Loads the inputs through DataSafety with an Owner whose id ends in inputs. Unlike the
        // other block entities here, no key check comes first.
        DataSafety.load(inputs, tag.m_128469_("Inputs"), new DataSafety.Owner("be:"+f_58858_.m_123344_()+":inputs", "Smithing Forge at " + f_58858_.m_123344_()));
    }
}
