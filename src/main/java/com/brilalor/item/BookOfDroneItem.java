package com.brilalor.item;

import com.brilalor.client.book.BookOfDroneScreen;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Book of Drone - the in-game guide. Right-click opens {@link BookOfDroneScreen}; the book
 * itself stores nothing.
 */
public class BookOfDroneItem extends Item {

    public BookOfDroneItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The screen opens only on the client. The nested supplier keeps BookOfDroneScreen from
        // being loaded on a dedicated server.
        if (level.f_46443_) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> BookOfDroneScreen.open());
            return InteractionResultHolder.m_19090_(stack);
        }
        return InteractionResultHolder.m_19096_(stack);
    }
}
