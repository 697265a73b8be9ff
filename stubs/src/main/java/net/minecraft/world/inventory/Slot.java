// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    // slot: index inside the container
    private final int slot;
    // container
    public final Container f_40218_;
    // x, y
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    // getItem
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    // hasItem
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    // set
    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); m_6654_(); }
    // setByPlayer
    public void m_269060_(ItemStack stack) { m_5852_(stack); }
    // setChanged
    public void m_6654_() { f_40218_.m_6596_(); }
    // mayPlace
    public boolean m_5857_(ItemStack stack) { return true; }
    // mayPickup
    public boolean m_8010_(Player player) { return true; }
    // getMaxStackSize
    public int m_6641_() { return f_40218_.m_6893_(); }
    // getMaxStackSize(stack)
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }
    // remove(amount)
    public ItemStack m_6201_(int amount) { return f_40218_.m_7407_(slot, amount); }

    /** Host: what this slot reads from (the client copy of a menu skips slots that share it). */
    public Object hostBacking() { return f_40218_; }
    /** Host: puts a synced stack in place without the player-facing side effects. */
    public void hostSync(ItemStack stack) { f_40218_.m_6836_(slot, stack); }
}
