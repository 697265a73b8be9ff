/*
 * Ammo item whose tooltip shows the per-round damage from the client config and which weapon it is
 * for.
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

/**
 * Minigun ammo. The damage in the tooltip is read from the client config.
 */
public class MinigunAmmoItem extends Item {

    public MinigunAmmoItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // Read each time the tooltip is built, so a config change shows on the next hover.
        tooltip.add(Component.m_237113_("Damage: " + DroneClientConfig.minigunDamage() + " per round")
                .m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237113_("For the Minigun").m_130940_(ChatFormatting.GRAY));
    }
}
