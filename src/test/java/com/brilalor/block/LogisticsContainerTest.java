/*
 * Plays one player through two placed logistics containers. With a logistics card in hand, a
 * left-click marks pickup and a right-click marks delivery; any other right-click opens the
 * container menu, where shift-clicks move stacks between the nine container slots and the player.
 * The test then checks the block's item-handler capability face by face and the drops on breaking.
 * Each step builds on the state the one before left, so card points, slot counts and inventory
 * positions carry through the method in order.
 */
package com.brilalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.blockentity.LogisticsContainerBlockEntity;
import com.brilalor.registry.ModItems;
import com.brilalor.screen.LogisticsContainerMenu;
import com.brilalor.screen.LogisticsContainerScreen;
import com.brilalor.util.LogisticsCardData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 15: logistics container: 9 slots; a card left-clicked on it sets pickup, right-clicked sets delivery. */
class LogisticsContainerTest {
    /**
     * Shorthand for the main hand, used for every held item and every use call below.
     */
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    @Test
    void cardPointsMenuAndDrops() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        BlockPos ground = new BlockPos(0, 64, 0);
        w.level.m_46597_(ground, Blocks.f_50075_.m_49966_());
        // A second ground block four along x, so the two containers stand apart and the player at
        // x 2.5 stands between them.
        w.level.m_46597_(ground.m_7918_(4, 0, 0), Blocks.f_50075_.m_49966_());
        p.m_6034_(2.5, 65, 3.5);
        // Two containers in one stack, one for each of the two placements that follow.
        p.m_21008_(MAIN, new ItemStack(ModItems.LOGISTICS_CONTAINER.get(), 2));
        Host.useItemOn(p, MAIN, ground, Direction.UP);
        Host.useItemOn(p, MAIN, ground.m_7918_(4, 0, 0), Direction.UP);
        // a and b are the positions just above each ground block, where the placements on the UP
        // face put the containers.
        BlockPos a = ground.m_7494_(), b = ground.m_7918_(4, 1, 0);

        ItemStack card = new ItemStack(ModItems.LOGISTICS_CARD.get());
        p.m_21008_(MAIN, card);
        // Left-click on A: pickup; the hit is cancelled.
        assertTrue(Host.leftClickBlock(p, a, Direction.UP));
        assertEquals(a, LogisticsCardData.getPickup(card));
        assertEquals("Pickup point set.", p.lastMessage());
        // Right-click on B: delivery; no menu opens.
        Host.useItemOn(p, MAIN, b, Direction.UP);
        assertEquals(b, LogisticsCardData.getDelivery(card));
        // Setting delivery leaves the pickup already stored on the card unchanged.
        assertEquals(a, LogisticsCardData.getPickup(card));
        assertEquals("Delivery point set.", p.lastMessage());
        // The open menu is still the player's own inventory menu and no client screen is shown, so
        // the card use did not open the container.
        assertSame(p.f_36095_, p.f_36096_);
        assertNull(w.client.f_91080_);
        // Left-click with a card on another block sets nothing.
        assertFalse(Host.leftClickBlock(p, ground, Direction.UP));
        assertEquals(a, LogisticsCardData.getPickup(card));

        // Any other right-click opens the nine slots.
        p.m_21008_(MAIN, new ItemStack(Items.f_42416_, 20));
        Host.useItemOn(p, MAIN, a, Direction.UP);
        LogisticsContainerMenu menu = assertInstanceOf(LogisticsContainerMenu.class, p.f_36096_);
        assertInstanceOf(LogisticsContainerScreen.class, w.client.f_91080_);
        // Nine container slots come first, then 36 player slots, so menu slot 36 is hotbar slot 0.
        assertEquals(9 + 36, menu.f_38839_.size());
        // Shift-click: the iron (hotbar 0 = menu slot 36) into the container, then back to the player.
        menu.m_150399_(36, 0, ClickType.QUICK_MOVE, p);
        LogisticsContainerBlockEntity be = (LogisticsContainerBlockEntity) w.level.m_7702_(a);
        assertEquals(20, be.getItems().getStackInSlot(0).m_41613_());
        assertTrue(p.m_21120_(MAIN).m_41619_());
        p.m_150109_().m_6836_(0, new ItemStack(Items.f_42416_, 60));
        // 60 more iron: 44 tops slot 0 up to 64 and the remaining 16 start slot 1, since 44 + 16 =
        // 60.
        menu.m_150399_(36, 0, ClickType.QUICK_MOVE, p);
        assertEquals(64, be.getItems().getStackInSlot(0).m_41613_());
        assertEquals(16, be.getItems().getStackInSlot(1).m_41613_());
        // The 16 from container slot 1 land in inventory slot 8 rather than the now empty slot 0,
        // so the move fills the player's slots from the hotbar end.
        menu.m_150399_(1, 0, ClickType.QUICK_MOVE, p);
        assertEquals(16, p.m_150109_().m_8020_(8).m_41613_());
        assertTrue(be.getItems().getStackInSlot(1).m_41619_());

        // Below, the items can only be taken out (as a hopper would); the other faces offer nothing.
        IItemHandler below = be.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).orElse(null);
        // Insertion from below is refused: the whole one-item stack comes back as the remainder.
        assertEquals(1, below.insertItem(1, new ItemStack(Items.f_42416_), false).m_41613_());
        // Extraction from below works: taking 4 leaves 64 - 4 = 60 in slot 0.
        assertEquals(4, below.extractItem(0, 4, false).m_41613_());
        assertEquals(60, be.getItems().getStackInSlot(0).m_41613_());
        // The top face exposes no handler at all, not even an empty one.
        assertFalse(be.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).isPresent());

        // Breaking drops the block and its items.
        w.level.m_46961_(a, true);
        List<ItemStack> drops = w.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).m_32055_()).toList();
        // Two item entities: the container block itself and the 60 iron left in slot 0.
        assertEquals(2, drops.size(), drops.toString());
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42416_) && s.m_41613_() == 60));
    }
}
