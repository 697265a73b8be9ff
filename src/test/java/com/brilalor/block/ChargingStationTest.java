package com.brilalor.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.blockentity.ChargingStationBlockEntity;
import com.brilalor.item.BatteryItem;
import com.brilalor.registry.ModBlocks;
import com.brilalor.registry.ModItems;
import com.brilalor.screen.ChargingStationMenu;
import com.brilalor.screen.ChargingStationScreen;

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
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 14: the charging station burns fuel into energy and, powered, charges the battery 1% per 2 ticks. */
class ChargingStationTest {

    @Test
    void burnsFuelThenChargesBatteryWithRedstone() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        BlockPos ground = new BlockPos(0, 64, 0);
        w.level.m_46597_(ground, Blocks.f_50075_.m_49966_());
        p.m_6034_(0.5, 65, 3.5);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CHARGING_STATION.get()));
        Host.useItemOn(p, InteractionHand.MAIN_HAND, ground, Direction.UP);
        BlockPos pos = ground.m_7494_();
        Host.useItemOn(p, InteractionHand.MAIN_HAND, pos, Direction.NORTH);
        ChargingStationMenu menu = assertInstanceOf(ChargingStationMenu.class, p.f_36096_);
        assertInstanceOf(ChargingStationScreen.class, w.client.f_91080_);

        // Shift-click: the battery goes to the battery slot (1), coal to the fuel slot (0).
        ItemStack battery = new ItemStack(ModItems.BATTERY_V1.get());
        BatteryItem.setChargePercent(battery, 0);
        p.m_150109_().m_6836_(0, battery);
        p.m_150109_().m_6836_(1, new ItemStack(Items.f_42413_, 2));
        menu.m_150399_(29, 0, ClickType.QUICK_MOVE, p);
        menu.m_150399_(30, 0, ClickType.QUICK_MOVE, p);
        ChargingStationBlockEntity station = (ChargingStationBlockEntity) w.level.m_7702_(pos);
        assertTrue(station.getBatterySlot().getStackInSlot(0).m_150930_(ModItems.BATTERY_V1.get()));
        assertEquals(2, station.getFuelSlot().getStackInSlot(0).m_41613_());

        // Unpowered: one coal burns into 40 FE a tick, the battery stays empty.
        Host.tick(10);
        assertEquals(400, station.getEnergyStored());
        assertEquals(1, station.getFuelSlot().getStackInSlot(0).m_41613_());
        assertEquals(0, BatteryItem.getChargePercent(station.getBatterySlot().getStackInSlot(0)));
        // The screen shows the energy synced to the client's menu copy.
        assertTrue(w.client.renderFrame(0, 0, 0).text().contains("400/10000 FE"));

        // Powered: 1% every 2 ticks, each percent spending 100 FE of the buffer.
        w.level.setRedstoneSignal(pos.m_7495_(), 15);
        Host.tick(20);
        assertEquals(10, BatteryItem.getChargePercent(station.getBatterySlot().getStackInSlot(0)));
        assertEquals(400 + 20 * 40 - 10 * 100, station.getEnergyStored());

        // Breaking drops the station, the battery (with its charge) and the coal left.
        w.level.m_46961_(pos, true);
        List<ItemStack> drops = w.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).m_32055_()).toList();
        assertEquals(3, drops.size(), drops.toString());
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(ModItems.BATTERY_V1.get())
                && BatteryItem.getChargePercent(s) == 10));
        assertTrue(drops.stream().anyMatch(s -> s.m_150930_(Items.f_42413_) && s.m_41613_() == 1));
    }

    @Test
    void burnPausesWhenFullAndChargingNeedsSteadySignal() {
        Host.loadMod();
        World w = Host.newWorld();
        BlockPos pos = new BlockPos(0, 65, 0);
        w.level.m_46597_(pos, ModBlocks.CHARGING_STATION.get().m_49966_());
        ChargingStationBlockEntity station = (ChargingStationBlockEntity) w.level.m_7702_(pos);
        station.getFuelSlot().setStackInSlot(0, new ItemStack(Items.f_42413_, 1));
        // 10000 FE fill in 250 ticks; then the burn holds (no time counted down) while full.
        Host.tick(250);
        assertEquals(10000, station.getEnergyStored());
        assertEquals(1600 - 250, station.getBurnTimeRemaining());
        Host.tick(20);
        assertEquals(1600 - 250, station.getBurnTimeRemaining());
        // A full battery takes nothing.
        ItemStack battery = new ItemStack(ModItems.BATTERY_V2.get());
        station.getBatterySlot().setStackInSlot(0, battery);
        w.level.setRedstoneSignal(pos.m_7494_(), 15);
        Host.tick(10);
        assertEquals(10000, station.getEnergyStored());
        // A signal cut between the two ticks of a step starts the step again.
        BatteryItem.setChargePercent(battery, 50);
        Host.tick(1);
        w.level.setRedstoneSignal(pos.m_7494_(), 0);
        Host.tick(1);
        w.level.setRedstoneSignal(pos.m_7494_(), 15);
        Host.tick(1);
        assertEquals(50, BatteryItem.getChargePercent(battery));
        Host.tick(1);
        assertEquals(51, BatteryItem.getChargePercent(battery));
    }
}
