/*
 * Tooltip for a route card whose pickup and delivery positions are read through LogisticsCardData.
 * Each position is shown on its own line, or "not set" when it is missing.
 */
package com.brilalor.item;

import com.brilalor.util.LogisticsCardData;
import com.brilalor.util.LogisticsEta;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Logistics Card - stores a route with two positions (pickup and delivery).
 * The tooltip shows both positions and, when both are set, the estimated
 * flight time of the route.
 */
public class LogisticsCardItem extends Item {

    public LogisticsCardItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Each line is built in parentheses so the gray style applies to both the set and the
        // unset text.
        tooltip.add((LogisticsCardData.hasPickup(stack)
                ? Component.m_237113_("Pickup: " + LogisticsCardData.getPickup(stack).m_123344_())
                : Component.m_237113_("Pickup: not set")).m_130940_(ChatFormatting.GRAY));
        tooltip.add((LogisticsCardData.hasDelivery(stack)
                ? Component.m_237113_("Delivery: " + LogisticsCardData.getDelivery(stack).m_123344_())
                : Component.m_237113_("Delivery: not set")).m_130940_(ChatFormatting.GRAY));
        // The flight time is computed from both positions, so it is shown only when both are set.
        if (LogisticsCardData.hasPickup(stack) && LogisticsCardData.hasDelivery(stack)) {
            long eta = LogisticsEta.computeTicks(
                    LogisticsCardData.getPickup(stack), LogisticsCardData.getDelivery(stack));
            tooltip.add(Component.m_237113_("Est. flight time: ~" + LogisticsEta.format(eta))
                    .m_130940_(ChatFormatting.AQUA));
        }
    }
}
