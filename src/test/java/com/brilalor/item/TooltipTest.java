/*
 * Checks the hover text of the mod's items against exact expected lines, each read as a plain
 * string through tip. Some items get their state written in first, such as bag contents, charge,
 * frame health, broken flags or card points. Screen.shiftDown is static state that switches the
 * drone tooltip between a short hint and the full parts list. The tests must call start first,
 * because tip reads the player that start logs in.
 */
package com.brilalor.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.entity.DroneEntity;
import com.brilalor.registry.ModItems;
import com.brilalor.util.BrokenParts;
import com.brilalor.util.LogisticsCardData;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 9: hover text of the mod's items, item lines plus ComponentTooltipHandler's lines. */
class TooltipTest {

    /**
     * Null until start runs; tip passes it along with every tooltip request.
     */
    private ServerPlayer player;

    private List<String> tip(ItemStack stack) {
        // Reading each Component with getString drops colour and style, so the colour checks read
        // the raw components instead.
        return stack.m_41651_(player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    /**
     * Every test calls this first, so each test gets a freshly loaded mod, a new world and the
     * player "P".
     */
    private void start() {
        Host.loadMod();
        Host.newWorld();
        player = Host.login("P");
    }

    @AfterEach
    void releaseShift() {
        // shiftDown is static, so clearing it after each test stops a held shift from carrying
        // into the next test, even when an assertion fails before the test resets it.
        Screen.shiftDown = false;
    }

    @Test
    void itemsShowTheirStateInHoverText() {
        start();
        // A drone with a frame and a cargo bag holding 10 items: shift lists the parts and the bag count.
        ItemStack bag = new ItemStack(ModItems.SMALL_CARGO_BAG.get());
        ItemStackHandler inner = new ItemStackHandler(DroneEntity.MAX_BAG_CAPACITY);
        inner.setStackInSlot(0, new ItemStack(Items.f_42416_, 10));
        bag.m_41784_().m_128365_(DroneEntity.TAG_BAG_CONTENTS, inner.serializeNBT());
        // Slot 0 of the inner handler holds 10 items, and that is the count the "Contains" line
        // reports.
        assertEquals(List.of("Small Cargo Bag", "Cargo Bag - 4 slots", "Contains 10 items", "Weight: 700g"), tip(bag));
        ItemStackHandler parts = new ItemStackHandler(DroneEntity.COMPONENT_SLOT_COUNT);
        parts.setStackInSlot(DroneEntity.SLOT_FRAME, new ItemStack(ModItems.DRONE_FRAME_V1.get()));
        parts.setStackInSlot(DroneEntity.SLOT_BAG_1, bag);
        ItemStack drone = DroneItem.fromComponents(parts);
        // Without shift, the line at index 2 is only the hint, not the parts.
        assertEquals("Hold SHIFT to see installed components", tip(drone).get(2));
        Screen.shiftDown = true;
        List<String> droneTip = tip(drone);
        // The ID varies from stack to stack, so only its prefix is checked.
        assertTrue(droneTip.get(1).startsWith("ID: "), droneTip.toString());
        assertEquals(List.of(" - Aluminum Drone Frame", " - Small Cargo Bag (10 items)"), droneTip.subList(2, 4));
        // A drone stack with no parts written in shows just its name and the empty note.
        assertEquals(List.of("Drone", "No components installed"), tip(new ItemStack(ModItems.DRONE_ITEM.get())));

        // A logistics card with both points shows the route's estimate; one point alone shows none.
        ItemStack card = new ItemStack(ModItems.LOGISTICS_CARD.get());
        LogisticsCardData.setPickup(card, new BlockPos(0, 64, 0));
        // With only the pickup point set, no estimate line appears.
        assertFalse(tip(card).stream().anyMatch(l -> l.startsWith("Est.")));
        LogisticsCardData.setDelivery(card, new BlockPos(100, 70, 0));
        // With both points set, the estimate line sits after the two coordinate lines and before
        // the weight.
        assertEquals(List.of("Logistics Card", "Pickup: 0, 64, 0", "Delivery: 100, 70, 0",
                "Est. flight time: ~12s", "Weight: 200g"), tip(card));

        assertEquals(List.of("Handgun Ammo", "Damage: 6.5 per round", "For the Handgun", "Weight: 11g"),
                tip(new ItemStack(ModItems.HANDGUN_AMMO.get(), 64)));
        assertEquals(List.of("Bomb", "Weight: 3kg"), tip(new ItemStack(ModItems.BOMB_V1.get(), 5)));
        ItemStack battery = new ItemStack(ModItems.BATTERY_V1.get());
        BatteryItem.setChargePercent(battery, 65);
        assertEquals(List.of("Battery", "Charge: 65%", "Weight: 2kg"), tip(battery));
        ItemStack frame = new ItemStack(ModItems.DRONE_FRAME_V1.get());
        DroneFrameItem.setHealth(frame, 10f);
        // Health 10 is shown with one decimal against the frame's maximum of 15.
        assertEquals(List.of("Aluminum Drone Frame", "HP: 10.0 / 15", "Repair in an Anvil: Aluminum Ingot = 2 HP each",
                "Capacity: 10kg"), tip(frame));
    }

    @Test
    void componentHandlerBranches() {
        start();
        // Broken parts: red "Broken" name, the kit count in the right number, then capacity or weight.
        ItemStack motor = new ItemStack(ModItems.MOTOR.get());
        BrokenParts.setBroken(motor, true);
        List<Component> lines = motor.m_41651_(player, TooltipFlag.NORMAL);
        // The colour is compared on the first component itself, because tip would drop it.
        assertEquals(ChatFormatting.RED.m_126665_(), lines.get(0).m_7383_().getColor());
        assertEquals(List.of("Broken Motor", "Can't be installed - repair it in the Smithing Forge (1 Repair Kit)",
                "Capacity: 5kg"), tip(motor));
        ItemStack gun = new ItemStack(ModItems.HANDGUN.get());
        BrokenParts.setBroken(gun, true);
        // The handgun costs 3 kits and uses the plural, while the motor above costs 1 kit and uses
        // the singular.
        assertEquals("Can't be installed - repair it in the Smithing Forge (3 Repair Kits)", tip(gun).get(1));
        assertEquals("Weight: 4kg", tip(gun).get(tip(gun).size() - 1));

        // A destroyed frame says so right under its name.
        ItemStack frame = new ItemStack(ModItems.DRONE_FRAME_V2.get());
        DroneFrameItem.setHealth(frame, 0f);
        // At 0 health, the destroyed note takes index 1, right under the name, and the capacity
        // line stays last.
        assertEquals("Destroyed - can't be repaired", tip(frame).get(1));
        assertEquals("Capacity: 30kg", tip(frame).get(tip(frame).size() - 1));

        // Charge colour: above 20% green, 20% and below red.
        ItemStack battery = new ItemStack(ModItems.BATTERY_V2.get());
        BatteryItem.setChargePercent(battery, 20);
        // 20% is the boundary and still shows red.
        assertEquals(ChatFormatting.RED.m_126665_(), battery.m_41651_(player, TooltipFlag.NORMAL).get(1).m_7383_().getColor());
        BatteryItem.setChargePercent(battery, 21);
        // 21% is the first value that shows green.
        assertEquals(ChatFormatting.GREEN.m_126665_(), battery.m_41651_(player, TooltipFlag.NORMAL).get(1).m_7383_().getColor());

        // Weight units: grams below 1 kg, one decimal above, ".0" dropped; weightless and foreign items add nothing.
        Locale system = Locale.getDefault();
        // Under a German default locale the expected text still uses "1.3", so the weight format
        // must not follow the default locale.
        Locale.setDefault(Locale.GERMANY);   // a player whose system uses the decimal comma
        try {
            assertEquals("Weight: 1.3kg", last(ModItems.MEDIUM_CARGO_BAG.get()));
            assertEquals("Weight: 4kg", last(ModItems.BATTERY_V2.get()));
        } finally {
            // The default locale is process-wide, so restoring it in finally keeps later tests off
            // the German locale even if an assertion fails.
            Locale.setDefault(system);
        }
        // An item with no weight and no state shows only its name.
        assertEquals(List.of("Aluminum Ingot"), tip(new ItemStack(ModItems.ALUMINUM_INGOT.get())));
        ItemStack iron = new ItemStack(Items.f_42416_);
        BrokenParts.setBroken(iron, true);
        // A broken flag on an item outside the mod adds no lines.
        assertEquals(1, tip(iron).size());
    }

    /**
     * Builds a fresh single-item stack and returns its last tooltip line, where the weight or
     * capacity line sits.
     */
    private String last(Item item) {
        List<String> t = tip(new ItemStack(item));
        return t.get(t.size() - 1);
    }
}
