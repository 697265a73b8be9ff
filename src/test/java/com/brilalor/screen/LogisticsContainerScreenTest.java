package com.brilalor.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Issue 8 / job 15: right-clicking a placed logistics container opens its 3x3 screen on the client. */
class LogisticsContainerScreenTest {

    @Test
    void rightClickOpensScreenShowingTheNineSlots() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        BlockPos ground = new BlockPos(0, 64, 0);
        w.level.m_46597_(ground, Blocks.f_50075_.m_49966_());
        p.m_6034_(0.5, 65, 3.5);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LOGISTICS_CONTAINER.get()));
        Host.useItemOn(p, InteractionHand.MAIN_HAND, ground, Direction.UP);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42416_, 20));

        Host.useItemOn(p, InteractionHand.MAIN_HAND, ground.m_7494_(), Direction.NORTH);
        LogisticsContainerScreen screen = assertInstanceOf(LogisticsContainerScreen.class, w.client.f_91080_);
        assertInstanceOf(LogisticsContainerMenu.class, p.f_36096_);

        // Shift-click the hotbar stack (menu slot 9 + 27) into the container; the client copy shows it in slot 0.
        p.f_36096_.m_150399_(36, 0, ClickType.QUICK_MOVE, p);
        Host.tick(1);
        ItemStack shown = w.client.f_91074_.f_36096_.m_38853_(0).m_7993_();
        assertSame(Items.f_42416_, shown.m_41720_());
        assertEquals(20, shown.m_41613_());
        assertEquals(45, w.client.f_91074_.f_36096_.f_38839_.size());

        String drawn = w.client.renderFrame(0, 0, 0).text();
        assertTrue(drawn.contains("Logistics Container"), drawn);

        screen.m_7933_(256, 0, 0); // ESC
        assertNull(w.client.f_91080_);
        assertSame(p.f_36095_, p.f_36096_);
    }
}
