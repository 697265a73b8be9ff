// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    // slots
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    // containerId
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    // getType
    public MenuType<?> m_6772_() { return menuType; }

    // addSlot
    protected Slot m_38897_(Slot slot) {
        // The slot is only appended here, unlike Minecraft, whose addSlot also sets the slot's
        // index to its position and adds entries to the lists it uses to track slot changes.
        f_38839_.add(slot);
        return slot;
    }

    // addDataSlots
    protected void m_38884_(ContainerData data) { dataSlots.add(data); }

    // getSlot
    public Slot m_38853_(int index) { return f_38839_.get(index); }

    // quickMoveStack (shift-click)
    public abstract ItemStack m_7648_(Player player, int index);

    // stillValid
    public abstract boolean m_6875_(Player player);

    // clickMenuButton
    public boolean m_6366_(Player player, int id) { return false; }

    /** Host: the data values in the order their ContainerData were added. */
    public int[] hostDataValues() {
        List<Integer> out = new ArrayList<>();
        for (ContainerData d : dataSlots) for (int i = 0; i < d.m_6499_(); i++) out.add(d.m_6413_(i));
        return out.stream().mapToInt(Integer::intValue).toArray();
    }

    // broadcastChanges: single player sync of slot contents, data values and the carried stack into
    // the client copy of this menu (the one MenuType.create made for the same container id)
    public void m_38946_() {
        // Changes are copied straight into the other menu object here, whereas Minecraft compares
        // against remote copies and sends the differences to the client as packets.
        AbstractContainerMenu client = MenuType.hostClientMenu(f_38840_);
        if (client == null || client == this || client.getClass() != getClass()) return;
        int n = Math.min(f_38839_.size(), client.f_38839_.size());
        for (int i = 0; i < n; i++) {
            Slot s = f_38839_.get(i), c = client.f_38839_.get(i);
            if (s.hostBacking() == c.hostBacking()) continue;
            if (!ItemStack.m_41728_(s.m_7993_(), c.m_7993_())) c.hostSync(s.m_7993_().m_41777_());
        }
        int[] values = hostDataValues();
        int k = 0;
        for (ContainerData cd : client.dataSlots) {
            for (int i = 0; i < cd.m_6499_(); i++) {
                int v = k < values.length ? values[k] : 0;
                cd.m_8050_(i, v);
                k++;
            }
        }
        client.carried = carried.m_41777_();
    }

    // removed: a stack still held on the cursor goes back to the player
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            player.m_150109_().m_36054_(carried);
            if (!carried.m_41619_()) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }

    // clicked(slotId, button, clickType, player): PICKUP (left = all, right = half/one) and QUICK_MOVE
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_8010_(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
            return;
        }
        // In this stub any click type other than PICKUP and QUICK_MOVE does nothing, unlike
        // Minecraft, which also handles swaps, clones, throws, pickup-all and drag-splitting.
        if (type != ClickType.PICKUP) return;
        if (slotId == -999) {
            if (!carried.m_41619_()) {
                player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true);
                if (button == 0) carried = ItemStack.f_41583_;
            }
            return;
        }
        if (slotId < 0) return;
        Slot slot = f_38839_.get(slotId);
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) {
                int n = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried));
                slot.m_269060_(carried.m_41620_(n));
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int n = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                carried = slot.m_6201_(n);
                slot.m_6654_();
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    int room = slot.m_5866_(carried) - inSlot.m_41613_();
                    int n = Math.min(Math.min(button == 0 ? carried.m_41613_() : 1, room), carried.m_41613_());
                    if (n > 0) {
                        inSlot.m_41769_(n);
                        carried.m_41774_(n);
                        slot.m_5852_(inSlot);
                    }
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack old = slot.m_6201_(inSlot.m_41613_());
                    slot.m_269060_(carried);
                    carried = old;
                }
            }
        }
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
    }

    // moveItemStackTo(stack, start, end, reverse): first merges into matching stacks, then fills the
    // first empty slot that accepts it; returns whether anything moved
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            int i = reverse ? end - 1 : start;
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack cur = slot.m_7993_();
                if (!cur.m_41619_() && ItemStack.m_150942_(stack, cur)) {
                    int total = cur.m_41613_() + stack.m_41613_();
                    int max = slot.m_5866_(cur);
                    if (total <= max) {
                        stack.m_41764_(0);
                        cur.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (cur.m_41613_() < max) {
                        stack.m_41774_(max - cur.m_41613_());
                        cur.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            int i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int max = slot.m_5866_(stack);
                    slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
