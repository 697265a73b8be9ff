/*
 * Runs logistics drones end to end through the tablet. A card is set up by left-clicking a pickup
 * container and right-clicking a delivery container, a drone is deployed with a GPS card and that
 * card, and the tablet is bound by using it on each drone and then opened. The tests press its
 * Start and Stop buttons by label and row. The first test moves 30 carbon from pickup to delivery
 * and back, saving and reloading the drone partway; the second walks through each message Start
 * gives when it refuses. until advances one tick at a time and stops after 5000 ticks, so a route
 * that stalls fails the test instead of hanging.
 */
package com.brilalor.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.blockentity.LogisticsContainerBlockEntity;
import com.brilalor.item.TabletItem;
import com.brilalor.registry.ModBlocks;
import com.brilalor.registry.ModEntities;
import com.brilalor.registry.ModItems;
import com.brilalor.screen.TabletMenu;
import com.brilalor.support.DroneKit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 24: the tablet binds logistics drones and starts/stops the pickup -> delivery -> pickup route. */
class LogisticsRouteTest {

    /**
     * Places a container only when the position does not already hold one, so later calls for an
     * existing container return its current items rather than replacing the block.
     */
    private static ItemStackHandler container(World w, BlockPos pos) {
        if (!w.level.m_8055_(pos).m_60713_(ModBlocks.LOGISTICS_CONTAINER.get()))
            w.level.m_46597_(pos, ModBlocks.LOGISTICS_CONTAINER.get().m_49966_());
        // The cast requires the block entity at this position to be a
        // LogisticsContainerBlockEntity.
        return ((LogisticsContainerBlockEntity) w.level.m_7702_(pos)).getItems();
    }

    /** A logistics card: left-click sets the pickup container, right-click (use) the delivery container. */
    private static ItemStack card(World w, ServerPlayer p, BlockPos pickup, BlockPos delivery) {
        // The card is held in the main hand for both clicks, and the same stack is returned, so
        // whatever the clicks record travels with it into the drone.
        ItemStack card = new ItemStack(ModItems.LOGISTICS_CARD.get());
        p.m_21008_(InteractionHand.MAIN_HAND, card);
        // A null position skips that click; the refusal test uses this to build a card that has
        // only a pickup.
        if (pickup != null) Host.leftClickBlock(p, pickup, Direction.UP);
        if (delivery != null) {
            BlockState state = w.level.m_8055_(delivery);
            // The right-click is made by calling the block's use method directly, with a hit on
            // the top face at the block's centre.
            state.m_60734_().m_6227_(state, w.level, delivery, p, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(delivery), Direction.UP, delivery, false));
        }
        return card;
    }

    private static LogisticsDroneEntity deploy(World w, ServerPlayer p, ItemStack card, BlockPos on) {
        // The drone item carries a GPS card followed by the given card; the cast requires deploy
        // to return a LogisticsDroneEntity for this item.
        return (LogisticsDroneEntity) DroneKit.deploy(w, p,
                DroneKit.droneItem(ModItems.LOGISTICS_DRONE_ITEM.get(), ModItems.GPS_CARD.get(), card), on);
    }

    /** The tablet, bound to the drones (used on each), opened (used in the air): its screen. */
    private static Screen openTablet(World w, ServerPlayer p, DroneEntity... drones) {
        ItemStack tablet = new ItemStack(ModItems.TABLET.get());
        p.m_21008_(InteractionHand.MAIN_HAND, tablet);
        // Each drone is used while the tablet is in hand, and the assertion checks that every
        // drone passed was bound.
        for (DroneEntity d : drones) d.m_6096_(p, InteractionHand.MAIN_HAND);
        assertEquals(drones.length, TabletItem.getBoundDrones(tablet).size());
        // Using the tablet in the air opens its screen, which is then taken from the client.
        tablet.m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);
        return Minecraft.m_91087_().f_91080_;
    }

    /** Clicks the row's Start or Stop button. */
    private static void click(Screen tablet, String label, int row) {
        // Buttons are matched by their exact label, and skip(row) picks the row-th match;
        // orElseThrow fails the test if there are fewer rows.
        AbstractWidget button = tablet.children.stream()
                .filter(b -> b.m_6035_().getString().equals(label)).skip(row).findFirst().orElseThrow();
        tablet.click(button);
    }

    /** Ticks until the drone is in the phase. */
    private static void until(LogisticsDroneEntity d, int phase) {
        int ticks = 0;
        // Checks the phase before each tick, so it returns at once if the drone is already in the
        // phase.
        while (d.getJobPhase() != phase) {
            Host.tick(1);
            if (++ticks > 5000) throw new AssertionError("never reached phase " + phase);
        }
    }

    @Test
    void tabletBindsTwoDronesAndRunsTheRouteMovingThePickupItemsToTheDeliveryAcrossAReload() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        // The containers are 40 blocks apart along x at z 10, and the drone starts between them at
        // x 20.
        BlockPos pickup = new BlockPos(0, 64, 10), delivery = new BlockPos(40, 64, 10);
        container(w, pickup).insertItem(0, new ItemStack(ModItems.CARBON.get(), 30), false);
        container(w, delivery);
        LogisticsDroneEntity d = deploy(w, p, card(w, p, pickup, delivery), new BlockPos(20, 64, 0));
        // The second drone has a blank card and is bound only so the tablet has two rows; row 0 is
        // d.
        LogisticsDroneEntity other = deploy(w, p, new ItemStack(ModItems.LOGISTICS_CARD.get()), new BlockPos(25, 64, 0));
        Screen tablet = openTablet(w, p, d, other);
        TabletMenu menu = (TabletMenu) p.f_36096_;
        assertTrue(menu.isValid(0) && menu.isValid(1));

        // Start switches to ASCEND at once, and Stop returns to IDLE with a message.
        click(tablet, "Start", 0);
        assertEquals(LogisticsDroneEntity.PHASE_ASCEND, d.getJobPhase());
        click(tablet, "Stop", 0);
        assertEquals(LogisticsDroneEntity.PHASE_IDLE, d.getJobPhase());
        assertEquals("Job stopped.", p.lastMessage());

        click(tablet, "Start", 0);
        Host.tick(3);
        // After three ticks, the rendered client frame shows the status text.
        assertTrue(Minecraft.m_91087_().renderFrame(0f, 0, 0).texts.contains("Status: Ascending"));
        until(d, LogisticsDroneEntity.PHASE_PAUSE);
        // 0.5, 65.2, 10.5 is the centre of the pickup block at y 64, raised to 65.2; at PAUSE its
        // slot 0 has already been emptied.
        assertEquals(new Vec3(0.5, 65.2, 10.5), d.m_20182_());
        assertTrue(container(w, pickup).getStackInSlot(0).m_41619_(), "loaded at the pickup");
        // Saved and reloaded on the way to the delivery, the drone carries on with its cargo.
        Host.tick(25);
        // Save, remove, create a new entity, load and add it back: after this round trip the phase
        // reads ASCEND, and the cargo still arrives.
        CompoundTag saved = d.m_20240_(new CompoundTag());
        d.m_146870_();
        d = (LogisticsDroneEntity) ModEntities.LOGISTICS_DRONE.get().m_20615_(w.level);
        d.m_20258_(saved);
        w.level.m_7967_(d);
        assertEquals(LogisticsDroneEntity.PHASE_ASCEND, d.getJobPhase());
        // IDLE comes only after the delivery and the flight back, so all 30 carbon are in the
        // delivery's slot 0 and the drone is at the pickup again with an ETA of 0.
        until(d, LogisticsDroneEntity.PHASE_IDLE);
        ItemStack delivered = container(w, delivery).getStackInSlot(0);
        assertEquals(ModItems.CARBON.get(), delivered.m_41720_());
        assertEquals(30, delivered.m_41613_());
        assertEquals(new Vec3(0.5, 65.2, 10.5), d.m_20182_(), "back at the pickup");
        assertEquals(0, d.getJobEtaTicks());
    }

    @Test
    void startIsRefusedWithoutACompleteRouteOrCargoOrHeadroomAndWhileRunning() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        BlockPos pickup = new BlockPos(0, 64, 10), delivery = new BlockPos(40, 64, 10);
        container(w, pickup);
        container(w, delivery);
        // Row 0 gets a card with only a pickup; row 1 gets a full route.
        LogisticsDroneEntity half = deploy(w, p, card(w, p, pickup, null), new BlockPos(20, 64, 0));
        LogisticsDroneEntity full = deploy(w, p, card(w, p, pickup, delivery), new BlockPos(25, 64, 0));
        Screen tablet = openTablet(w, p, half, full);

        click(tablet, "Start", 0);
        assertEquals("No complete Logistics Card route installed.", p.lastMessage());
        // The full route is still refused while the pickup container is empty.
        click(tablet, "Start", 1);
        assertEquals("Es ist nichts zu transportieren.", p.lastMessage());

        container(w, pickup).insertItem(0, new ItemStack(ModItems.CARBON.get(), 1), false);
        // A block at 25,150,0, straight above the drone at x 25, z 0, gets Start refused.
        w.level.m_46597_(new BlockPos(25, 150, 0), Blocks.f_50075_.m_49966_());
        click(tablet, "Start", 1);
        assertTrue(p.lastMessage().startsWith("Kann nicht starten"), p.lastMessage());

        w.level.m_46597_(new BlockPos(25, 150, 0), Blocks.f_50016_.m_49966_());
        // With the block gone, the first Start succeeds and the second is refused as already
        // running.
        click(tablet, "Start", 1);
        click(tablet, "Start", 1);
        assertEquals("Already running a job.", p.lastMessage());
        // None of the refused attempts started the drone in row 0.
        assertEquals(LogisticsDroneEntity.PHASE_IDLE, half.getJobPhase());
    }
}
