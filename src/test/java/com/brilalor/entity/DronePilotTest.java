package com.brilalor.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.item.BatteryItem;
import com.brilalor.registry.ModItems;
import com.brilalor.support.DroneKit;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 19: piloted flight through DroneControlPacket, and the flight rules it rests on. */
class DronePilotTest {

    private static final Vec3 PILOT_SPOT = new Vec3(0.5, 65, 0.5);

    /** A flyable drone (plus extras) deployed at 0,65,3 and taken under FPV control by P standing at 0.5,65,0.5. */
    private static DroneEntity piloted(World w, ServerPlayer p, Object... extra) {
        w.level.m_46597_(new BlockPos(0, 64, 0), Blocks.f_50075_.m_49966_());
        p.m_146884_(PILOT_SPOT);
        DroneEntity d = DroneKit.deploy(w, p, DroneKit.droneItem(ModItems.DRONE_ITEM.get(), extra), new BlockPos(0, 64, 3));
        DroneKit.pilot(w, p, d);
        return d;
    }

    @Test
    void controlPacketsMoveTurnAndDrainWhileThePilotIsHeldAndRangeHolds() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        DroneEntity d = piloted(w, p);
        Vec3 start = d.m_20182_();

        DroneKit.fly(w, d, 1, 0, 0, 3, 0, 10);          // forward, turning 3 degrees a tick
        assertEquals(30f, d.m_146908_(), 1e-4);
        p.m_6034_(20, 80, 20);                          // something moves the pilot...
        DroneKit.fly(w, d, 1, 0, 0, 0, 0, 110);
        assertEquals(PILOT_SPOT, p.m_20182_());         // ...the drone puts them back
        assertTrue(p.m_20068_());
        Vec3 moved = d.m_20182_().m_82546_(start);
        assertTrue(moved.m_82553_() > 80, moved.toString());
        assertEquals(30.0, Math.toDegrees(Math.atan2(-moved.f_82479_, moved.f_82481_)), 3.0);
        assertEquals(start.f_82480_, d.m_20186_(), 1e-6);
        // 120 moving ticks of a 12000-tick battery: one percent, mirrored onto the battery item.
        assertEquals(99, d.getBatteryLevel());
        assertEquals(99, BatteryItem.getChargePercent(d.getComponents().getStackInSlot(DroneEntity.SLOT_BATTERY)));

        // Flying on: held at the antenna range ((10 view chunks - 2) * 16 = 128 blocks), still connected.
        DroneKit.fly(w, d, 1, 0, 0, 0, 0, 200);
        assertEquals(128.0, d.m_20182_().m_82554_(PILOT_SPOT), 0.05);
        assertEquals(p.m_20148_(), d.getControllingPlayer());
    }

    @Test
    void anOverweightDroneCannotClimbUntilLightened() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        DroneEntity d = piloted(w, p, ModItems.SMALL_BOMB_BAG.get());
        d.getBagContents(0).insertItem(0, new ItemStack(ModItems.BOMB_V2.get(), 4), false);   // 40 kg on a 30 kg drone
        assertTrue(d.isOverweight());
        DroneKit.fly(w, d, 0, 0, 1, 0, 0, 10);
        assertEquals(65.0, d.m_20186_(), 1e-6);

        d.getBagContents(0).extractItem(0, 3, false);
        DroneKit.fly(w, d, 0, 0, 1, 0, 0, 10);
        assertTrue(d.m_20186_() > 68, "climbs once light enough: " + d.m_20186_());
    }

    @Test
    void anObstacleAheadBrakesManualFlightToAFifth() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        DroneEntity d = piloted(w, p);
        BlockPos wall = new BlockPos(0, 65, 7);
        w.level.m_46597_(wall, Blocks.f_50075_.m_49966_());
        DroneKit.fly(w, d, 1, 0, 0, 0, 0, 1);
        assertTrue(d.isObstacleWarning());
        assertEquals(0.15 * 0.8 * 0.2, d.m_20184_().f_82481_, 1e-9);

        w.level.m_46597_(wall, Blocks.f_50016_.m_49966_());
        DroneKit.fly(w, d, 1, 0, 0, 0, 0, 1);
        assertFalse(d.isObstacleWarning());
        assertEquals(0.024 + (0.8 - 0.024) * 0.15, d.m_20184_().f_82481_, 1e-9);
    }

    @Test
    void outwardSpeedFadesInTheLast24BlocksAndTheDroneIsClampedOntoTheRange() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        DroneEntity d = piloted(w, p);

        // 116 of 128 blocks out: half way through the steering zone, half the outward speed.
        d.m_6034_(0.5, 65, 0.5 + 116);
        DroneKit.fly(w, d, 1, 0, 0, 0, 0, 1);
        assertEquals(0.15 * 0.8 * 0.5, d.m_20184_().f_82481_, 1e-9);
        // Sideways motion is not slowed there.
        d.m_20256_(Vec3.f_82478_);
        DroneKit.fly(w, d, 0, 1, 0, 0, 0, 1);
        assertEquals(0.15 * 0.8, d.m_20184_().m_82553_(), 1e-9);

        // Pushed to 130 (within the 4-block grace): put back onto the 128-block sphere, outward speed removed.
        d.m_6034_(0.5, 65, 0.5 + 130);
        d.m_20256_(new Vec3(0, 0, 0.5));
        DroneKit.fly(w, d, 0, 0, 0, 0, 0, 1);
        assertEquals(128.0, d.m_20182_().m_82554_(PILOT_SPOT), 1e-4);
        assertEquals(0.0, d.m_20184_().f_82481_, 1e-6);
        assertEquals(p.m_20148_(), d.getControllingPlayer());
    }
}
