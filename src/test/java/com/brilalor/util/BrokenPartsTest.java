/*
 * Checks BrokenParts' break roll and frame salvage once the mod is loaded. One fixed-seed random
 * is shared by every roll, so each count depends on how many draws came before it. The salvage
 * checks map frame items to a material stack and anything else to an empty stack.
 */
package com.brilalor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.registry.ModItems;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The break and salvage rules a drone wreck rests on. */
class BrokenPartsTest {

    /**
     * Counts how many of the given number of rollBreak calls return true, each on a fresh one-item
     * stack, drawing from the shared random in call order.
     */
    private static int breaks(Item item, RandomSource random, int rolls) {
        int n = 0;
        for (int i = 0; i < rolls; i++) if (BrokenParts.rollBreak(new ItemStack(item), random)) n++;
        return n;
    }

    @Test
    void breakAndSalvageRules() {
        Host.loadMod();
        // Seed 7 makes the draw sequence repeatable; reordering the loops below changes which
        // draws each item receives.
        RandomSource random = RandomSource.create(7L);
        // Electronics and weapons break at about 55%; frames, bags, bombs and ammo never do.
        int motors = breaks(ModItems.MOTOR.get(), random, 2000);
        // 2000 rolls at about 55% give about 1100 breaks; the window 1000 to 1200 allows roughly
        // 100 either way.
        assertTrue(motors > 1000 && motors < 1200, "motor breaks: " + motors);
        for (Item item : new Item[] {ModItems.HANDGUN.get(), ModItems.WEAPON.get(), ModItems.LOGISTICS_CARD.get(),
                ModItems.GPS_CARD.get(), ModItems.BATTERY_V2.get(), ModItems.ANTENNA.get()}) {
            assertTrue(breaks(item, random, 50) > 0, item.toString());
        }
        for (Item item : new Item[] {ModItems.DRONE_FRAME_V1.get(), ModItems.SMALL_CARGO_BAG.get(),
                ModItems.BOMB_V1.get(), ModItems.MINIGUN_AMMO.get()}) {
            assertEquals(0, breaks(item, random, 50), item.toString());
        }

        // A wrecked frame is salvaged to its material; anything else salvages to nothing.
        assertEquals(ModItems.TITANIUM_INGOT.get(), BrokenParts.frameSalvage(ModItems.DRONE_FRAME_V2.get()).m_41720_());
        ItemStack carbon = BrokenParts.frameSalvage(ModItems.DRONE_FRAME_V3.get());
        assertEquals(ModItems.CARBON.get(), carbon.m_41720_());
        assertEquals(5, carbon.m_41613_());
        // The result must be an empty stack rather than null, since its emptiness check is called
        // on it directly.
        assertTrue(BrokenParts.frameSalvage(ModItems.MOTOR.get()).m_41619_());
    }
}
