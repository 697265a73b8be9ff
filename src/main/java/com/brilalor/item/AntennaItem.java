/*
 * Declares the antenna item, whose only added behaviour is a grey tooltip line about control
 * range; no range value is computed or enforced here.
 */
package com.brilalor.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Antenna component; its tooltip describes the control range.
 */
public class AntennaItem extends Item {

    public AntennaItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The same single static line is added for every stack, whatever the level or tooltip
        // flag.
        tooltip.add(Component.m_237113_("Range: a few chunks inside your own render distance")
                .m_130940_(ChatFormatting.GRAY));
    }
}
