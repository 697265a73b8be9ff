/*
 * Defines the scope item, each instance fixed to one zoom level given at construction, plus a
 * thermal flag kept per stack in the stack's NBT tag. The display name and tooltip both read that
 * flag, so a thermal stack gets a name suffix and an extra tooltip line. forLevel maps a zoom
 * number back to the registered scope.
 */
package com.brilalor.item;

import com.brilalor.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Scope item, one per zoom magnification (2×, 4×, 8×, 16×). A scope stack can
 * additionally carry a thermal flag in its NBT.
 */
public class ScopeItem extends Item {

    private final int level;

    public ScopeItem(Item.Properties properties, int level) {
        super(properties);
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    private static final String TAG_THERMAL = "Thermal";

    /** Whether this scope instance is the thermal clip-on (stored per-stack). */
    public static boolean isThermal(ItemStack stack) {
        // The stack may carry no tag at all, and that case counts as not thermal.
        return stack.m_41783_() != null && stack.m_41783_().m_128471_(TAG_THERMAL);
    }

    public static void setThermal(ItemStack stack, boolean thermal) {
        // Enabling creates the tag if needed. Disabling removes the key instead of writing false,
        // and does nothing on a stack with no tag, so clearing never adds an empty tag to a plain
        // stack.
        if (thermal) {
            stack.m_41784_().m_128379_(TAG_THERMAL, true);
        } else if (stack.m_41783_() != null) {
            stack.m_41783_().m_128473_(TAG_THERMAL);
        }
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        Component base = super.m_7626_(stack);
        // An empty component serves as the root so the base name and the suffix are appended side
        // by side.
        return isThermal(stack)
                ? Component.m_237119_().m_7220_(base)
                .m_7220_(Component.m_237115_("brilalor.item.tip.scope_thermal_suffix"))
                : base;
    }

    /** The scope registered for a given zoom level (2/4/8/16), or null. */
    @Nullable
    public static ScopeItem forLevel(int level) {
        Item item = switch (level) {
            case 2 -> ModItems.SCOPE_2X.get();
            case 4 -> ModItems.SCOPE_4X.get();
            case 8 -> ModItems.SCOPE_8X.get();
            case 16 -> ModItems.SCOPE_16X.get();
            default -> null;
        };
        // Any other level yields null, so forLevel(3) returns null. The pattern check also returns
        // null if the registered entry is not a ScopeItem.
        return item instanceof ScopeItem s ? s : null;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237110_("brilalor.item.tip.scope_zoom", level).m_130940_(ChatFormatting.GRAY));
        if (isThermal(stack)) {
            tooltip.add(Component.m_237115_("brilalor.item.tip.scope_thermal").m_130940_(ChatFormatting.GOLD));
        }
        tooltip.add(Component.m_237115_("brilalor.item.tip.scope_attach").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
