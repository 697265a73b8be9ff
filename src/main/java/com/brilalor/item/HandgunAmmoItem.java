/*
 * Handgun ammo item whose tooltip shows the per-round damage read from DroneClientConfig and a
 * note naming the Handgun.
 */
package com.brilalor.item;

import com.brilalor.client.DroneClientConfig;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Ammo for the Handgun. */
public class HandgunAmmoItem extends Item {

    public HandgunAmmoItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The damage value is fetched each time the tooltip is built, so a changed config value
        // shows on existing stacks.
        tooltip.add(Component.m_237113_("Damage: " + DroneClientConfig.handgunDamage()
                + " per round").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237113_("For the Handgun").m_130940_(ChatFormatting.GRAY));
    }
}
