package com.brilalor.event;

import com.brilalor.item.HandgunItem;
import com.brilalor.item.WeaponItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Weapons may only be held in the main hand. A weapon found in the off hand is
 * moved back to the inventory (or dropped if it is full) and the player is warned.
 */
public final class WeaponOffhandEvents {

    private WeaponOffhandEvents() {
    }

    /**
     * Only HandgunItem and WeaponItem stacks count as weapons; any other item may stay in the off
     * hand.
     */
    public static boolean isWeapon(ItemStack stack) {
        return stack.m_41720_() instanceof HandgunItem || stack.m_41720_() instanceof WeaponItem;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        // Acts only in the END phase and returns early when the level flag f_46443_ is set, so the
        // move runs once per tick.
        if (event.phase != TickEvent.Phase.END || player.m_9236_().f_46443_) {
            return;
        }

        ItemStack offhand = player.m_21206_();
        if (!isWeapon(offhand)) {
            return;
        }

        // The off hand is emptied before the weapon is reinserted, so it never sits in two places;
        // if insertion fails it is dropped instead.
        ItemStack moved = offhand.m_41777_();
        player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        if (!player.m_150109_().m_36054_(moved)) {
            player.m_36176_(moved, false);
        }
        warn(player);
    }

    public static void warn(Player player) {
        player.m_5661_(
                Component.m_237113_("Weapons can only be held in the main hand.").m_130940_(ChatFormatting.RED),
                true);
    }
}
