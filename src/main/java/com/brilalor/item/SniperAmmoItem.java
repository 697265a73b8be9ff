/*
 * Defines an ammunition item whose only behaviour is its tooltip. The heavy flag, fixed at
 * construction, picks which configured damage value is shown and which weapon line appears.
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

/** Sniper ammunition: standard AR-10 rounds or heavy AMR rounds. Plain data item. */
public class SniperAmmoItem extends Item {

    /** {@code heavy} = AMR rounds vs standard AR-10 rounds. */
    private final boolean heavy;

    public SniperAmmoItem(Item.Properties properties, boolean heavy) {
        super(properties);
        this.heavy = heavy;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Damage is read from the config each time the tooltip is built, so a changed config value
        // shows up without re-creating the item.
        float damage = heavy ? DroneClientConfig.heavySniperDamage() : DroneClientConfig.sniperDamage();
        tooltip.add(Component.m_237110_("brilalor.item.tip.ammo_damage", damage)
                .m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237115_(heavy ? "brilalor.item.tip.for_amr" : "brilalor.item.tip.for_ar10")
                .m_130940_(ChatFormatting.GRAY));
    }
}
