// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The player's slots: 0-35 items (0-8 hotbar), 36-39 armor, 40 offhand.
 */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_); // items
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);  // armor
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);  // offhand
    public int f_35977_;               // selected (hotbar slot)
    public final Player f_35978_;      // player
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player) { this.f_35978_ = player; }

    /** Host: which list a container slot falls in, and the index inside it. */
    private NonNullList<ItemStack> listFor(int slot) {
        for (NonNullList<ItemStack> l : compartments) {
            if (slot < l.size()) return l;
            slot -= l.size();
        }
        return null;
    }
    private static int indexIn(int slot, List<NonNullList<ItemStack>> lists) {
        for (NonNullList<ItemStack> l : lists) {
            if (slot < l.size()) return slot;
            slot -= l.size();
        }
        return -1;
    }

    @Override public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); } // getContainerSize

    @Override
    public ItemStack m_8020_(int slot) {                               // getItem
        NonNullList<ItemStack> l = listFor(slot);
        return l == null ? ItemStack.f_41583_ : l.get(indexIn(slot, compartments));
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {                   // setItem
        NonNullList<ItemStack> l = listFor(slot);
        if (l != null) l.set(indexIn(slot, compartments), stack);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {                   // removeItem
        NonNullList<ItemStack> l = listFor(slot);
        if (l == null) return ItemStack.f_41583_;
        int i = indexIn(slot, compartments);
        ItemStack s = l.get(i);
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = s.m_41620_(amount);
        if (s.m_41619_()) l.set(i, ItemStack.f_41583_);
        return out;
    }

    public ItemStack m_36056_() {                                      // getSelected
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    /** getSlotWithRemainingSpace: selected slot, offhand (as 40), then items 0-35. */
    private int slotWithRemainingSpace(ItemStack stack) {
        if (fits(m_36056_(), stack)) return f_35977_;
        if (fits(f_35976_.get(0), stack)) return 40;
        for (int i = 0; i < f_35974_.size(); i++) if (fits(f_35974_.get(i), stack)) return i;
        return -1;
    }
    private boolean fits(ItemStack into, ItemStack stack) {
        return !into.m_41619_() && ItemStack.m_150942_(into, stack) && into.m_41753_()
                && into.m_41613_() < into.m_41741_() && into.m_41613_() < m_6893_();
    }

    public int m_36050_() {                                            // getFreeSlot
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    /** Moves what fits of the stack into one slot; returns the count left. */
    private int addResource(ItemStack stack) {
        int slot = slotWithRemainingSpace(stack);
        if (slot == -1) slot = m_36050_();
        if (slot == -1) return stack.m_41613_();
        ItemStack in = m_8020_(slot);
        if (in.m_41619_()) {
            in = stack.m_41777_();
            in.m_41764_(0);
            m_6836_(slot, in);
        }
        int room = Math.min(stack.m_41741_(), m_6893_()) - in.m_41613_();
        int moved = Math.min(stack.m_41613_(), room);
        if (moved <= 0) return stack.m_41613_();
        in.m_41769_(moved);
        return stack.m_41613_() - moved;
    }

    /**
     * add: puts the stack in (merging first); the given stack shrinks to what did not fit.
     * True when all of it went in (a creative player takes any rest).
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41768_()) {
            int free = m_36050_();
            if (free >= 0) {
                f_35974_.set(free, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
            if (f_35978_ != null && f_35978_.m_150110_().f_35937_) { stack.m_41764_(0); return true; }
            return false;
        }
        int before;
        do {
            before = stack.m_41613_();
            stack.m_41764_(addResource(stack));
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        if (!stack.m_41619_() && f_35978_ != null && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41619_();
    }

    /** placeItemBackInInventory: adds the stack; what does not fit is dropped at the player. */
    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_() && f_35978_ != null) {
            f_35978_.m_36176_(stack.m_41777_(), false);
            stack.m_41764_(0);
        }
    }

    /** countItem: all stacks of the item in every compartment. */
    public int m_18947_(Item item) {
        int n = 0;
        for (NonNullList<ItemStack> l : compartments)
            for (ItemStack s : l) if (!s.m_41619_() && s.m_41720_() == item) n += s.m_41613_();
        return n;
    }

    /** findSlotMatchingItem: first main slot with the same item and tags, or -1. */
    public int m_36030_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) {
            ItemStack s = f_35974_.get(i);
            if (!s.m_41619_() && ItemStack.m_150942_(stack, s)) return i;
        }
        return -1;
    }

    public boolean m_36063_(ItemStack stack) {                         // contains
        for (NonNullList<ItemStack> l : compartments)
            for (ItemStack s : l) if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) return true;
        return false;
    }

    public void m_6211_() { for (NonNullList<ItemStack> l : compartments) l.replaceAll(s -> ItemStack.f_41583_); } // clearContent

    /** tick: Item.inventoryTick for each stack, with the player's current level. */
    public void m_36068_() {
        for (NonNullList<ItemStack> l : compartments) {
            for (int i = 0; i < l.size(); i++) {
                ItemStack s = l.get(i);
                if (!s.m_41619_()) s.m_41720_().m_6883_(s, f_35978_.m_9236_(), f_35978_, i, f_35977_ == i && l == f_35974_);
            }
        }
    }
}
