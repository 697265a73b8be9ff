/*
 * Gives each player a Book of Drone once, on the first server-side login. A boolean flag in the
 * player's persisted data marks that the book was handed out, so later logins return early; the
 * book goes into the inventory, or is dropped when it doesn't fit.
 */
package com.brilalor.event;

import com.brilalor.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Hands the Book of Drone to the player on their very first login into a world.
 */
public final class BookEvents {

    private static final String GOT_BOOK = "brilalor_got_book";
    private BookEvents() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        // Runs only where f_46443_ is unset, so the flag and the book are handled once.
        if (player.m_9236_().f_46443_) return;
        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        if (persisted.m_128471_(GOT_BOOK)) return;
        // The flag is set before the book is created, so a player gets the book at most once even
        // if the inventory is full.
        persisted.m_128379_(GOT_BOOK, true);
        // Writes the compound back under the persisted key so the flag is stored even when that
        // compound was newly created.
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);

        ItemStack book = new ItemStack(ModItems.BOOK_OF_DRONE.get());
        // A book that doesn't fit in the inventory is dropped for the player instead.
        if (!player.m_150109_().m_36054_(book)) {
            player.m_36176_(book, false);
        }
    }
}
