/*
 * Builds three logistics drones with a frame, motors and a battery, binds them to one tablet by
 * interacting with each, then opens the tablet and checks its menu and the low-battery warnings.
 * The tablet keeps at most two drones, so after a, b and c only b and c remain. That makes c index
 * 1, the drone whose battery is changed. The warnings depend on tick alignment, so the first wait
 * is computed from the player's tick count.
 */
package com.brilalor.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.brilalor.entity.DroneEntity;
import com.brilalor.entity.LogisticsDroneEntity;
import com.brilalor.registry.ModEntities;
import com.brilalor.registry.ModItems;
import com.brilalor.screen.TabletMenu;
import com.brilalor.screen.TabletScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 4: the tablet binds logistics drones (two at most), opens its menu and warns of low batteries. */
class TabletTest {

    /**
     * Spawns a drone at (x, 64, 0) with a full part set; x later comes back as the menu's X value.
     */
    private static LogisticsDroneEntity drone(World w, double x) {
        LogisticsDroneEntity d = (LogisticsDroneEntity) ModEntities.LOGISTICS_DRONE.get().m_20615_(w.level);
        ItemStackHandler parts = d.getComponents();
        parts.setStackInSlot(DroneEntity.SLOT_FRAME, new ItemStack(ModItems.DRONE_FRAME_V1.get()));
        for (int s : DroneEntity.MOTOR_SLOTS) parts.setStackInSlot(s, new ItemStack(ModItems.MOTOR.get()));
        parts.setStackInSlot(DroneEntity.SLOT_BATTERY, new ItemStack(ModItems.BATTERY_V1.get()));
        d.m_6034_(x, 64, 0);
        w.level.m_7967_(d);
        return d;
    }

    /**
     * Swaps in a fresh battery at the given percent, which the menu and the warnings then report
     * for that drone.
     */
    private static void setCharge(DroneEntity d, int percent) {
        ItemStack battery = new ItemStack(ModItems.BATTERY_V1.get());
        BatteryItem.setChargePercent(battery, percent);
        d.getComponents().setStackInSlot(DroneEntity.SLOT_BATTERY, battery);
    }

    @Test
    void tabletBindsTwoDronesOpensItsMenuAndWarnsOnLowBattery() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        LogisticsDroneEntity a = drone(w, 2), b = drone(w, 4), c = drone(w, 6);
        ItemStack tablet = new ItemStack(ModItems.TABLET.get());
        p.m_21008_(InteractionHand.MAIN_HAND, tablet);

        a.m_6096_(p, InteractionHand.MAIN_HAND);
        assertEquals("Logistics Drone saved to tablet.", p.lastMessage());
        a.m_6096_(p, InteractionHand.MAIN_HAND);
        assertEquals("This drone is already saved on this tablet.", p.lastMessage());
        b.m_6096_(p, InteractionHand.MAIN_HAND);
        c.m_6096_(p, InteractionHand.MAIN_HAND);
        // Binding the third drone drops the oldest, a, and keeps b then c in binding order.
        assertEquals(List.of(b.m_20148_(), c.m_20148_()), TabletItem.getBoundDrones(tablet));

        setCharge(c, 40);
        tablet.m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);
        assertInstanceOf(TabletScreen.class, Minecraft.m_91087_().f_91080_);
        TabletMenu menu = (TabletMenu) Minecraft.m_91087_().f_91074_.f_36096_;
        assertEquals(true, menu.isValid(1));
        assertEquals(6, menu.getX(1));
        assertEquals(40, menu.getBattery(1));
        p.m_6915_();

        // Warnings: checked on every 40th tick of the carrier, once per worsening stage.
        setCharge(c, 10);
        int before = p.hostMessages().size();
        // Waits until f_19797_ reaches the next multiple of 40. For example, at 17 it waits 23
        // ticks, and at an exact multiple it waits a full 40.
        Host.tick(40 - p.f_19797_ % 40);
        assertEquals("\u26a0 Drone 2: battery low (10%)", p.lastMessage());
        assertEquals(before + 1, p.hostMessages().size());
        Host.tick(40);
        assertEquals(before + 1, p.hostMessages().size(), "no repeat while the stage holds");
        setCharge(c, 0);
        // 39 ticks stay short of the next check, so the EMPTY warning appears only on the 40th.
        Host.tick(39);
        assertEquals(before + 1, p.hostMessages().size());
        Host.tick(1);
        assertEquals("\u26a0 Drone 2: battery EMPTY - landing", p.lastMessage());
    }
}
