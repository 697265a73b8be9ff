/*
 * Adds drone-related lines to the tooltips of items in the brilalor namespace. Broken parts get a
 * red "Broken" name and a repair-cost line, destroyed frames get a note, and block items with a
 * certain tag get a tool hint. Frames and motors then show their capacity and return; batteries
 * show their charge and, like every other item, fall through to a weight line. addLine formats the
 * kilograms and skips non-positive values.
 */
package com.brilalor.event;

import com.brilalor.item.BatteryItem;
import com.brilalor.item.DroneFrameItem;
import com.brilalor.item.MotorItem;
import com.brilalor.util.BrokenParts;
import com.brilalor.util.ComponentWeight;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Shows weight and capacity on drone tooltips. */
public final class ComponentTooltipHandler {

    private ComponentTooltipHandler() {}

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        Item item = stack.m_41720_();
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        // Only items in the brilalor namespace get these lines.
        if (key == null || !key.m_135827_().equals("brilalor")) return;

        // Broken components show up in red in the inventory and can't be installed.
        if (BrokenParts.isBroken(stack) && !event.getToolTip().isEmpty()) {
            // Replaces the first tooltip line, the item name, which is why an empty tooltip is
            // skipped.
            event.getToolTip().set(0, Component.m_237113_("Broken ").m_7220_(stack.m_41786_())
                    .m_130940_(ChatFormatting.RED));
            int kits = BrokenParts.repairCost(item);
            // Inserted right under the name; "Repair Kits" is plural only for costs above 1, e.g.
            // 1 gives "1 Repair Kit" and 3 gives "3 Repair Kits".
            event.getToolTip().add(1, Component.m_237113_(
                    "Can't be installed - repair it in the Smithing Forge ("
                            + kits + " Repair Kit" + (kits > 1 ? "s" : "") + ")")
                    .m_130940_(ChatFormatting.GRAY));
        }
        // A destroyed frame can't be repaired.
        if (item instanceof DroneFrameItem && DroneFrameItem.getHealth(stack) <= 0) {
            // Also inserted at index 1, so for a broken frame it sits above the repair-cost line.
            event.getToolTip().add(1, Component.m_237113_("Destroyed - can't be repaired")
                    .m_130940_(ChatFormatting.RED));
        }

        // Block items whose default state has the f_144285_ tag get this hint.
        if (item instanceof BlockItem bi && bi.m_40614_().m_49966_().m_204336_(BlockTags.f_144285_)) {
            event.getToolTip().add(Component.m_237113_("Requires an Iron Pickaxe or better")
                    .m_130940_(ChatFormatting.GOLD));
        }

        // Frame/Motor: show what they lift. Everything else: its weight.
        if (item instanceof DroneFrameItem f) {
            // Frames and motors return here, so they show capacity and never a weight line.
            addLine(event, "Capacity", f.getCapacityKg());
            return;
        }
        if (item instanceof MotorItem m) {
            addLine(event, "Capacity", m.getCapacityKg());
            return;
        }
        if (item instanceof BatteryItem) {
            // Charge above 20% is green and 20% or less is red; batteries then also get a weight
            // line.
            int pct = BatteryItem.getChargePercent(stack);
            event.getToolTip().add(Component.m_237113_("Charge: " + pct + "%")
                    .m_130940_(pct > 20 ? ChatFormatting.GREEN : ChatFormatting.RED));
        }
        float kg = ComponentWeight.getWeightKg(stack.m_255036_(1));
        addLine(event, "Weight", kg);
    }

    /**
     * Values of 0 or less add no line. Below 1 kg it prints whole grams, e.g. 0.25 becomes "250g";
     * otherwise it prints kilograms with one decimal and drops a trailing ".0", e.g. 2.0 becomes
     * "2kg" and 1.5 becomes "1.5kg".
     */
    private static void addLine(ItemTooltipEvent event, String label, float kg) {
        if (kg <= 0f) return;
        String text = kg < 1f
                ? Math.round(kg * 1000) + "g"
                : trimTrailingZero(kg) + "kg";
        event.getToolTip().add(Component.m_237113_(label + ": " + text).m_130940_(ChatFormatting.GRAY));
    }

    private static String trimTrailingZero(float f) {
        // Locale.ROOT keeps the decimal point a '.', which the ".0" check relies on.
        String s = String.format(Locale.ROOT, "%.1f", f);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
