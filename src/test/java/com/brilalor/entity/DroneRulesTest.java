/*
 * Checks the rules the drone depends on: which stacks a component slot accepts, and how weight is
 * set against capacity. isValidComponentForSlot is tested on its own with an empty handler,
 * covering wrong slots, out-of-range slots, broken parts and frame health. The logistics-card
 * check and the weight checks need a DroneEntity created in a new world, because its own component
 * handler enforces the card rule, unpacks an installed bag, and feeds getTotalWeightKg,
 * getPayloadWeightKg, getPayloadCapacityKg and isOverweight.
 */
package com.brilalor.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.item.DroneFrameItem;
import com.brilalor.registry.ModEntities;
import com.brilalor.registry.ModItems;
import com.brilalor.util.BrokenParts;
import com.brilalor.util.ComponentWeight;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Rules the drone jobs rest on: which part fits which component slot, and weight against capacity. */
class DroneRulesTest {

    /**
     * Builds a stack of the given count from a registry supplier.
     */
    private static ItemStack of(java.util.function.Supplier<Item> item, int count) {
        return new ItemStack(item.get(), count);
    }

    @Test
    void componentSlotsTakeOnlyTheirIntactPart() {
        Host.loadMod();
        ItemStackHandler parts = new ItemStackHandler(DroneEntity.COMPONENT_SLOT_COUNT);
        // A motor is refused by the battery slot, by the hopper slot, and by index
        // COMPONENT_SLOT_COUNT, one past the last slot; the method returns false in all three
        // cases rather than throwing.
        assertFalse(DroneEntity.isValidComponentForSlot(DroneEntity.SLOT_BATTERY, of(ModItems.MOTOR, 1), parts));
        assertFalse(DroneEntity.isValidComponentForSlot(DroneEntity.SLOT_HOPPER, of(ModItems.MOTOR, 1), parts));
        assertFalse(DroneEntity.isValidComponentForSlot(DroneEntity.COMPONENT_SLOT_COUNT, of(ModItems.MOTOR, 1), parts));

        // Broken parts fit nowhere.
        ItemStack broken = of(ModItems.MOTOR, 1);
        // An otherwise valid motor marked broken is refused even by a motor slot.
        BrokenParts.setBroken(broken, true);
        assertFalse(DroneEntity.isValidComponentForSlot(DroneEntity.SLOT_MOTOR_1, broken, parts));

        // A frame needs health left.
        ItemStack frame = of(ModItems.DRONE_FRAME_V1, 1);
        // 0.5 health is accepted, but 0 is refused.
        DroneFrameItem.setHealth(frame, 0.5f);
        assertTrue(DroneEntity.isValidComponentForSlot(DroneEntity.SLOT_FRAME, frame, parts));
        DroneFrameItem.setHealth(frame, 0f);
        assertFalse(DroneEntity.isValidComponentForSlot(DroneEntity.SLOT_FRAME, frame, parts));

        // The logistics card needs a CO-Card beside it; the drone's own slots enforce the rule.
        World w = Host.newWorld();
        DroneEntity drone = ModEntities.DRONE.get().m_20615_(w.level);
        ItemStackHandler live = drone.getComponents();
        ItemStack card = of(ModItems.LOGISTICS_CARD, 1);
        // Simulated insert (true): the one card comes back because the CO-Card slot is still
        // empty.
        assertEquals(1, live.insertItem(DroneEntity.SLOT_LOGISTICS_CARD, card, true).m_41613_());
        live.insertItem(DroneEntity.SLOT_CO_CARD, of(ModItems.GPS_CARD, 1), false);
        // A GPS card in the CO-Card slot satisfies the rule, and the real insert then leaves an
        // empty remainder.
        assertTrue(live.insertItem(DroneEntity.SLOT_LOGISTICS_CARD, card, false).m_41619_());
    }

    @Test
    void weightCountsPartsPackedBagsAndLoadedAmmoAgainstFrameAndMotorCapacity() {
        Host.loadMod();
        // Per-item and per-count weights.
        assertEquals(2f, ComponentWeight.getWeightKg(of(ModItems.BATTERY_V1, 3)));
        assertEquals(9f, ComponentWeight.getWeightKg(of(ModItems.BOMB_V1, 3)));
        assertEquals(4f, ComponentWeight.getWeightKg(of(ModItems.HANDGUN, 1)));
        assertEquals(25f, ComponentWeight.getWeightKg(of(ModItems.WEAPON, 1)));
        assertEquals(0.704f, ComponentWeight.getWeightKg(of(ModItems.HANDGUN_AMMO, 64)), 1e-5);
        assertEquals(0f, ComponentWeight.getWeightKg(of(ModItems.DRONE_FRAME_V3, 1)));
        // A bag: 0.5 + 0.05 per slot + what is packed in it.
        ItemStack bag = of(ModItems.SMALL_AMMO_BAG, 1);
        // Empty, the bag weighs 0.5 kg plus 0.4 kg for its slots.
        assertEquals(0.9f, ComponentWeight.getWeightKg(bag), 1e-5);
        ItemStackHandler packed = new ItemStackHandler(48);
        packed.setStackInSlot(40, of(ModItems.MINIGUN_AMMO, 40));
        // The packed contents go under the "BagContents" tag; 40 minigun rounds at 0.025 kg each
        // add the 1.0 kg that raises the bag from 0.9 to 1.9 kg.
        bag.m_41784_().m_128365_("BagContents", packed.serializeNBT());
        assertEquals(1.9f, ComponentWeight.getWeightKg(bag), 1e-5);

        World w = Host.newWorld();
        DroneEntity drone = ModEntities.DRONE.get().m_20615_(w.level);
        ItemStackHandler parts = drone.getComponents();
        parts.setStackInSlot(DroneEntity.SLOT_FRAME, of(ModItems.DRONE_FRAME_V1, 1));
        for (int s : DroneEntity.MOTOR_SLOTS) parts.setStackInSlot(s, of(ModItems.MOTOR, 1));
        parts.setStackInSlot(DroneEntity.SLOT_BATTERY, of(ModItems.BATTERY_V1, 1));
        parts.setStackInSlot(DroneEntity.SLOT_CAMERA, of(ModItems.FPV_CAMERA, 1));
        parts.setStackInSlot(DroneEntity.SLOT_ANTENNA, of(ModItems.ANTENNA, 1));
        parts.setStackInSlot(DroneEntity.SLOT_WEAPON, of(ModItems.WEAPON, 1));
        assertEquals(30f, drone.getTotalCapacityKg());
        assertEquals(28.5f, drone.getTotalWeightKg(), 1e-4);

        // 60 loaded minigun rounds (0.025 kg each) reach the capacity exactly: still flies; one more is too many.
        drone.restoreLoadedAmmo(60);
        assertEquals(30f, drone.getTotalWeightKg(), 1e-4);
        assertFalse(drone.isOverweight());
        // The payload capacity is the capacity minus the non-payload weight, 30 − 28.5 = 1.5, so
        // loaded ammo counts as payload.
        assertEquals(1.5f, drone.getPayloadCapacityKg(), 1e-4);
        drone.restoreLoadedAmmo(61);
        assertTrue(drone.isOverweight());

        // The packed bag unpacks into the drone's bag on install and counts once, as payload.
        drone.restoreLoadedAmmo(0);
        // Installing the bag moves slot 40 of its packed contents into the drone's bag 0;
        // getBagWeightKg then reports only those contents (1 kg).
        parts.setStackInSlot(DroneEntity.SLOT_BAG_1, bag);
        assertEquals(40, drone.getBagContents(0).getStackInSlot(40).m_41613_());
        assertEquals(1f, drone.getBagWeightKg(), 1e-5);
        // The bag is counted once: the 0.9 kg empty bag as a part, plus its 1 kg of contents as
        // payload, not the 1.9 kg packed item weight on top.
        assertEquals(28.5f + 0.9f + 1f, drone.getTotalWeightKg(), 1e-4);
        assertEquals(1f, drone.getPayloadWeightKg(), 1e-5);
        // The empty bag counts as a part, so 30 − (28.5 + 0.9) = 0.6 kg remains.
        assertEquals(30f - 29.4f, drone.getPayloadCapacityKg(), 1e-4);
        parts.setStackInSlot(DroneEntity.SLOT_BATTERY, of(ModItems.BATTERY_V2, 1));
        // Once a V2 battery makes the drone overweight, the payload capacity reads 0.
        assertTrue(drone.isOverweight());
        assertEquals(0f, drone.getPayloadCapacityKg());
    }
}
