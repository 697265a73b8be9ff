package com.brilalor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.item.DroneFrameItem;
import com.brilalor.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 30: the anvil repairs a drone frame with its own material, using only what the damage needs. */
class DroneFrameRepairTest {

    private static ItemStack frame(float health) {
        ItemStack f = new ItemStack(ModItems.DRONE_FRAME_V2.get());
        DroneFrameItem.setHealth(f, health);
        return f;
    }

    @Test
    void anvilRepairsFrameWithItsMaterial() {
        Host.loadMod();
        Host.newWorld();
        ServerPlayer p = Host.login("P");
        ItemStack titanium = new ItemStack(ModItems.TITANIUM_INGOT.get(), 10);

        // 15 HP missing at 4 HP an ingot: 4 ingots, full health, 2 levels, the new name kept.
        ItemStack damaged = frame(20f);
        AnvilUpdateEvent e = Host.anvilUpdate(damaged, titanium, "Scout", p);
        assertEquals(35f, DroneFrameItem.getHealth(e.getOutput()));
        assertEquals(4, e.getMaterialCost());
        assertEquals(2, e.getCost());
        assertEquals("Scout", e.getOutput().m_41786_().getString());
        assertEquals(20f, DroneFrameItem.getHealth(damaged), "the input frame is left as it was");

        // Fewer ingots than needed: all of them are used, one level.
        e = Host.anvilUpdate(frame(20f), new ItemStack(ModItems.TITANIUM_INGOT.get(), 1), "", p);
        assertEquals(24f, DroneFrameItem.getHealth(e.getOutput()));
        assertEquals(1, e.getMaterialCost());
        assertEquals(1, e.getCost());

        // No repair: destroyed frame, another frame's material, an undamaged frame.
        assertTrue(Host.anvilUpdate(frame(0f), titanium, "", p).getOutput().m_41619_());
        assertTrue(Host.anvilUpdate(frame(20f), new ItemStack(ModItems.ALUMINUM_INGOT.get(), 10), "", p).getOutput().m_41619_());
        assertTrue(Host.anvilUpdate(frame(35f), titanium, "", p).getOutput().m_41619_());
    }
}
