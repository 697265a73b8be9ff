package com.brilalor.event;

import com.brilalor.entity.DroneEntity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Prevents a piloting player from throwing items out of their inventory.
 */
public final class PilotRestrictionEvents {

    private PilotRestrictionEvents() {
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // Only players currently piloting a drone are held back; everyone else tosses items
        // normally.
        if (DroneEntity.isPiloting(event.getPlayer().m_20148_())) {
            // Cancel the toss and put the stack back into the player's inventory.
            event.setCanceled(true);
            Player player = event.getPlayer();
            ItemStack stack = event.getEntity().m_32055_().m_41777_();
            // When this stack is empty the tossed stack goes straight into the main hand;
            // otherwise the Forge helper inserts it, dropping any remainder at the player.
            if (player.m_21205_().m_41619_()) {
                player.m_21008_(InteractionHand.MAIN_HAND, stack);
            } else {
                ItemHandlerHelper.giveItemToPlayer(player, stack);
            }
            player.f_36096_.m_38946_();
        }
    }
}
