// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** A fixed list of item slots (the player Inventory implements it). */
public interface Container {
    // getContainerSize
    int m_6643_();
    // getItem
    ItemStack m_8020_(int slot);
    // removeItem(slot, amount): splits up to amount off the slot's stack
    ItemStack m_7407_(int slot, int amount);
    // setItem
    void m_6836_(int slot, ItemStack stack);
    // setChanged
    default void m_6596_() { }
    // getMaxStackSize
    default int m_6893_() { return 64; }
}
