/*
 * Exercises the EMP gun along three paths: a hit on a piloted drone, a hit on a logistics drone
 * mid-route, and the refusals and cooldowns around battery charges. The use helper fires the
 * main-hand item. Results are read back from the player's last message, the battery's charge
 * count, the drone's height and the dust particles the level sent. The drones are placed at
 * positive z because the tests rely on the player looking along +Z.
 */
package com.brilalor.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.client.FPVClientHandler;
import com.brilalor.blockentity.LogisticsContainerBlockEntity;
import com.brilalor.entity.DroneEntity;
import com.brilalor.entity.LogisticsDroneEntity;
import com.brilalor.registry.ModBlocks;
import com.brilalor.registry.ModItems;
import com.brilalor.support.ClientKit;
import com.brilalor.support.DroneKit;
import com.brilalor.util.LogisticsCardData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 8: the EMP gun spends a battery charge and grounds drones in the radius; the ring follows (T4). */
class EmpGunTest {

    static void use(World w, ServerPlayer p) {
        p.m_21205_().m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);
    }

    /**
     * Counts only DustParticleOptions, the type the ring uses, so no other particles sent during
     * the pulse affect the totals.
     */
    static long ringPoints(World w) {
        return w.level.sentParticles.stream().filter(s -> s.type() instanceof DustParticleOptions).count();
    }

    @Test
    void pulseGroundsAFlyingDroneAndDrawsTheRing() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem());
        DroneKit.pilot(w, p, drone);
        // The position is set after piloting; three ticks then confirm the drone holds 65.3 before
        // the pulse.
        drone.m_6034_(0.5, 65.3, 8.5); // hovering in the line of sight (the player looks along +Z)
        Host.tick(3);
        assertTrue(FPVClientHandler.isActive());
        assertEquals(65.3, drone.m_20186_(), 0.05);

        p.m_150109_().m_36054_(new ItemStack(ModItems.EMP_BATTERY.get()));
        // The battery lands in inventory slot 1, and this reference is the stack later checked for
        // its drop from four charges to three.
        ItemStack battery = p.m_150109_().m_8020_(1);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EMP_GUN.get()));
        use(w, p);
        assertEquals("EMP disabled 1 drone.", p.lastMessage());
        assertEquals(3, EmpBatteryItem.getCharges(battery));
        assertNull(drone.getControllingPlayer());
        assertFalse(FPVClientHandler.isActive());

        // Clearing the particles means only rings sent after the pulse are counted.
        w.level.sentParticles.clear();
        Host.tick(3);
        assertEquals(0, ringPoints(w));
        Host.tick(1); // every 4th tick: three rings of 56 points
        assertEquals(168, ringPoints(w));
        assertTrue(drone.m_20186_() < 65); // no flight under EMP
        Host.tick(60);
        // Across the 64 ticks after the clear, the ring is sent 15 times at 168 points each.
        assertEquals(15 * 168, ringPoints(w));
    }

    @Test
    void pulseHoldsALogisticsDroneOnItsRouteUntilItWearsOff() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        p.m_6034_(0.5, 64, 0.5); // looking along +Z
        // The pickup lies 20 blocks ahead along +Z, and the drone starts at z 8, between the
        // player and the pickup.
        BlockPos pickup = new BlockPos(0, 64, 20), delivery = new BlockPos(40, 64, 20);
        w.level.m_46597_(pickup, ModBlocks.LOGISTICS_CONTAINER.get().m_49966_());
        ((LogisticsContainerBlockEntity) w.level.m_7702_(pickup)).getItems().insertItem(0, new ItemStack(ModItems.CARBON.get(), 5), false);
        ItemStack card = new ItemStack(ModItems.LOGISTICS_CARD.get());
        LogisticsCardData.setPickup(card, pickup);
        LogisticsCardData.setDelivery(card, delivery);
        LogisticsDroneEntity drone = (LogisticsDroneEntity) DroneKit.deploy(w, p,
                DroneKit.droneItem(ModItems.LOGISTICS_DRONE_ITEM.get(), ModItems.GPS_CARD.get(), card), new BlockPos(0, 64, 8));
        assertTrue(drone.startLogisticsJob(p));

        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EMP_GUN.get()));
        p.m_150109_().m_36054_(new ItemStack(ModItems.EMP_BATTERY.get()));
        use(w, p);
        assertEquals("EMP disabled 1 drone.", p.lastMessage());
        // One tick short of EMP_TICKS the drone must still be held at 65 in its first phase; the
        // two further ticks pass the window, and rising shows the route resumed.
        Host.tick(EmpGunItem.EMP_TICKS - 1);
        assertEquals(65, drone.m_20186_(), 1e-6, "grounded while the EMP lasts");
        assertEquals(LogisticsDroneEntity.PHASE_ASCEND, drone.getJobPhase());
        Host.tick(2);
        assertTrue(drone.m_20186_() > 65, "the route carries on");
    }

    @Test
    void batteryChargesCooldownAndMiss() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EMP_GUN.get()));
        use(w, p);
        assertEquals("No charged EMP Battery in your inventory.", p.lastMessage());

        p.m_150109_().m_36054_(new ItemStack(ModItems.EMP_BATTERY.get()));
        ItemStack inBag = p.m_150109_().m_8020_(1);
        ItemStack offhand = new ItemStack(ModItems.EMP_BATTERY.get());
        p.m_21008_(InteractionHand.OFF_HAND, offhand);
        use(w, p); // no cooldown was left by the refusal
        assertEquals("The EMP hit no drone.", p.lastMessage());
        assertEquals(3, EmpBatteryItem.getCharges(offhand)); // the off hand is drained first
        use(w, p); // 40-tick cooldown: no charge spent
        assertEquals(3, EmpBatteryItem.getCharges(offhand));
        // Each pass waits out the 40-tick cooldown and spends one charge, taking the off-hand
        // battery from 3 to 0.
        for (int i = 0; i < 3; i++) {
            Host.tick(40);
            use(w, p);
        }
        assertEquals(0, EmpBatteryItem.getCharges(offhand));
        Host.tick(40);
        use(w, p); // the spent battery stays and is passed over
        // The drained off-hand battery is still the same stack, and the inventory battery,
        // untouched until now, drops from four charges to three.
        assertSame(offhand, p.m_21206_());
        assertEquals(3, EmpBatteryItem.getCharges(inBag));

        // With the inventory cleared and the abilities flag f_35937_ set, the pulse still fires
        // with no battery at all.
        p.m_150109_().m_6211_();
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.EMP_GUN.get()));
        p.m_150110_().f_35937_ = true;
        Host.tick(40);
        use(w, p);
        assertEquals("The EMP hit no drone.", p.lastMessage());
    }
}
