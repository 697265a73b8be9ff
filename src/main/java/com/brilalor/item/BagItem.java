/*
 * Defines bag items that carry a kind and a slot count and decide which stacks may be stored in
 * them. accepts sorts a candidate stack into ammo (either ammo item class), bomb or other, then
 * matches that group against the bag's kind. The tooltip reads a saved inventory from the stack's
 * BagContents tag, when one exists, and totals the item counts across its slots.
 */
package com.brilalor.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemStackHandler;

/**
 * A bag installable on a drone component slot. Keeps its inventory on the item
 * stack (under {@code BagContents}). The bag only accepts items that match its kind.
 */
public class BagItem extends Item {

    private final BagKind kind;
    /**
     * Slot count reported by getSlots and in the tooltip; nothing in this class sizes an inventory
     * from it.
     */
    private final int slots;

    public BagItem(Properties properties, BagKind kind, int slots) {
        super(properties);
        this.kind = kind;
        this.slots = slots;
    }

    public BagKind getKind() {
        return kind;
    }

    public int getSlots() {
        return slots;
    }

    /** Whether this bag accepts the given item stack. */
    public boolean accepts(ItemStack content) {
        boolean ammo = content.m_41720_() instanceof HandgunAmmoItem
                || content.m_41720_() instanceof MinigunAmmoItem;
        boolean bomb = content.m_41720_() instanceof BombItem;
        // CARGO takes whatever is neither ammo nor a bomb, so a stack refused by AMMO and BOMB
        // still fits a cargo bag; a bomb is refused by CARGO and AMMO and accepted only by BOMB.
        return switch (kind) {
            case CARGO -> !ammo && !bomb;
            case AMMO -> ammo;
            case BOMB -> bomb;
        };
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(kind.getLabel() + " - " + slots + " slots").m_130940_(ChatFormatting.GRAY));
        if (stack.m_41782_() && stack.m_41783_().m_128441_("BagContents")) {
            ItemStackHandler inv = new ItemStackHandler();
            inv.deserializeNBT(stack.m_41783_().m_128469_("BagContents"));
            // The total sums stack counts, not occupied slots: two slots holding 64 and 3 report
            // "Contains 67 items".
            int items = 0;
            for (int i = 0; i < inv.getSlots(); i++) {
                items += inv.getStackInSlot(i).m_41613_();
            }
            tooltip.add(Component.m_237113_("Contains " + items + " items").m_130940_(ChatFormatting.AQUA));
        }
    }
}
