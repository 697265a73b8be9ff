// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** A plain list of slots (the host's empty container behind item-handler slots). */
public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { this.items = NonNullList.m_122780_(size, ItemStack.f_41583_); }

    @Override public int m_6643_() { return items.size(); }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack s = m_8020_(slot);
        return s.m_41619_() || amount <= 0 ? ItemStack.f_41583_ : s.m_41620_(amount);
    }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
}
