/*
 * Builds a drone item from a filled component handler and deploys it by using it on a block, then
 * checks where the drone appears and what it carries over: UUID, parts, loaded ammo and battery
 * charge. The deploy helper runs the use on the client side first and the server side second. It
 * then finds the drone by searching the whole level, so each deploy needs a fresh world holding no
 * other drone. A second deploy onto a side face checks that the logistics item spawns a
 * LogisticsDroneEntity.
 */
package com.brilalor.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.entity.DroneEntity;
import com.brilalor.entity.LogisticsDroneEntity;
import com.brilalor.registry.ModItems;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 2: a drone item (and a logistics drone item) used on a block deploys its drone. */
class DroneDeployTest {

    /**
     * Puts the item in the main hand and sets 90f on the player, the value later expected back
     * from the drone.
     */
    private static DroneEntity deploy(World w, ServerPlayer p, ItemStack item, BlockPos clicked, Direction face) {
        p.m_21008_(InteractionHand.MAIN_HAND, item);
        p.m_146922_(90f);
        // The client half answers SUCCESS and spawns nothing; the server half deploys.
        assertEquals(InteractionResult.SUCCESS, item.m_41720_().m_6225_(new UseOnContext(w.client.f_91073_,
                w.client.f_91074_, InteractionHand.MAIN_HAND, item, new BlockHitResult(Vec3.m_82512_(clicked), face, clicked, false))));
        // The client-side call must leave the single item in place, since only the server call
        // below may use it up.
        assertEquals(1, item.m_41613_());
        InteractionResult r = item.m_41720_().m_6225_(new UseOnContext(w.level, p, InteractionHand.MAIN_HAND, item,
                new BlockHitResult(Vec3.m_82512_(clicked), face, clicked, false)));
        assertEquals(InteractionResult.CONSUME, r);
        // The box spans ±10000 blocks on each axis, so every drone in the level is counted, and
        // exactly one must exist.
        List<DroneEntity> drones = w.level.m_6443_(DroneEntity.class, new net.minecraft.world.phys.AABB(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4), e -> true);
        assertEquals(1, drones.size());
        return drones.get(0);
    }

    @Test
    void droneAndLogisticsDroneDeployCentredAboveTheFaceWithPartsIdAmmoAndBatteryCharge() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");

        ItemStackHandler parts = new ItemStackHandler(DroneEntity.COMPONENT_SLOT_COUNT);
        parts.setStackInSlot(DroneEntity.SLOT_FRAME, new ItemStack(ModItems.DRONE_FRAME_V1.get()));
        // Every motor slot is filled, so the deployed drone reports a motor.
        for (int s : DroneEntity.MOTOR_SLOTS) parts.setStackInSlot(s, new ItemStack(ModItems.MOTOR.get()));
        ItemStack battery = new ItemStack(ModItems.BATTERY_V1.get());
        BatteryItem.setChargePercent(battery, 50);
        parts.setStackInSlot(DroneEntity.SLOT_BATTERY, battery);
        parts.setStackInSlot(DroneEntity.SLOT_CAMERA, new ItemStack(ModItems.FPV_CAMERA.get()));
        parts.setStackInSlot(DroneEntity.SLOT_WEAPON, new ItemStack(ModItems.HANDGUN.get()));
        UUID id = UUID.randomUUID();
        ItemStack item = DroneItem.fromComponents(parts, id);
        // 99 is stored as loaded ammo to show that deploying clamps it down to
        // HANDGUN_RELOAD_CAPACITY.
        item.m_41784_().m_128405_(DroneItem.TAG_LOADED_AMMO, 99);

        DroneEntity drone = deploy(w, p, item, new BlockPos(10, 64, -3), Direction.UP);
        // Clicking the UP face of block (10, 64, -3) centres the drone on x and z and places it
        // one block up: (10.5, 65, -2.5).
        assertEquals(new Vec3(10.5, 65, -2.5), drone.m_20182_());
        assertEquals(90f, drone.m_146908_());
        assertEquals(id, drone.m_20148_());
        assertTrue(drone.hasFrame() && drone.hasMotor() && drone.hasCamera() && drone.hasWeapon());
        assertEquals(DroneEntity.HANDGUN_RELOAD_CAPACITY, drone.getLoadedAmmo(), "restored, at most a magazine");
        // The half-charged battery gives a half-charged drone (issue 9).
        assertEquals(50, drone.getBatteryLevel());
        assertTrue(item.m_41619_(), "the deployed item is used up");
        // Five ticks pass and the level is still 50, so the charge taken from the battery does not
        // drain within that time.
        Host.tick(5);
        assertEquals(50, drone.getBatteryLevel());

        // The logistics drone item spawns the logistics drone, on a side face: one block out from it.
        w = Host.newWorld();
        p = Host.login("Q");
        // The same parts handler is reused, and the extra argument selects the logistics drone
        // item.
        ItemStack logistics = DroneItem.fromComponents(parts, UUID.randomUUID(), ModItems.LOGISTICS_DRONE_ITEM.get());
        DroneEntity ld = deploy(w, p, logistics, new BlockPos(0, 70, 0), Direction.EAST);
        assertInstanceOf(LogisticsDroneEntity.class, ld);
        // The EAST face adds one to x, so block (0, 70, 0) yields (1.5, 70, 0.5); y stays at the
        // block's own height for a side face.
        assertEquals(new Vec3(1.5, 70, 0.5), ld.m_20182_());
        assertTrue(logistics.m_41619_());
    }
}
