/*
 * Sets a Logistics Card's pickup point when a player left-clicks a Logistics Container while
 * holding the card; this runs on the server only.
 */
package com.brilalor.event;

import com.brilalor.item.LogisticsCardItem;
import com.brilalor.registry.ModBlocks;
import com.brilalor.util.LogisticsCardData;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class LogisticsEvents {

    private LogisticsEvents() {}

    /**
     * Left-clicking a Logistics Container with a Logistics Card in hand sets the
     * card's pickup point.
     */
    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Only the server stores the pickup on the card and sends the message.
        if (event.getLevel().f_46443_) return;
        // Checks the block state at the clicked position, so only the container block itself
        // counts.
        if (!event.getLevel().m_8055_(event.getPos()).m_60713_(ModBlocks.LOGISTICS_CONTAINER.get())) return;
        ItemStack held = event.getItemStack();
        if (!(held.m_41720_() instanceof LogisticsCardItem)) return;

        LogisticsCardData.setPickup(held, event.getPos());
        event.getEntity().m_5661_(
                Component.m_237113_("Pickup point set.")
                        .m_130940_(ChatFormatting.AQUA), true);
        // Cancelling stops the normal left-click handling, so setting the pickup doesn't also
        // start mining the container.
        event.setCanceled(true);
    }
}
