/*
 * Item whose tooltip shows the block target stored on the stack, read through COCardData, or a
 * grey note when no target is set.
 */
package com.brilalor.item;

import com.brilalor.util.COCardData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Stores one block target, shown in its tooltip. */
public class COCardItem extends Item {

    public COCardItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // hasTarget is checked first so getTarget is only called when a target exists.
        if (COCardData.hasTarget(stack)) {
            BlockPos target = COCardData.getTarget(stack);
            // Coordinates print as x, y, z; a target at (10, 64, -3) shows "Target: 10, 64, -3".
            tooltip.add(Component.m_237113_("Target: " + target.m_123341_() + ", "
                    + target.m_123342_() + ", " + target.m_123343_()).m_130940_(ChatFormatting.AQUA));
        } else {
            tooltip.add(Component.m_237113_("No target set").m_130940_(ChatFormatting.GRAY));
        }
    }
}
