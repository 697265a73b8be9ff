package com.brilalor.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.entity.DroneEntity;
import com.brilalor.registry.ModItems;
import com.brilalor.support.ClientKit;
import com.brilalor.support.DroneKit;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 29: a pilot cannot toss items; a weapon in the off hand goes back to the inventory with a warning. */
class PilotAndOffhandTest {

    private static long thrown(World w) {
        return w.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).count();
    }

    @Test
    void pilotCannotTossItems() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem());
        ItemStack controller = DroneKit.pilot(w, p, drone);
        assertTrue(DroneEntity.isPiloting(p.m_20148_()));
        Inventory inv = p.m_150109_();

        // Q with a stack in hand: the one item comes back into the inventory.
        inv.f_35977_ = 1;
        inv.m_6836_(1, new ItemStack(Items.f_42416_, 5));
        assertFalse(p.m_182294_(false));
        assertEquals(5, inv.m_8020_(1).m_41613_());
        // Ctrl+Q: the whole stack goes straight back into the hand.
        assertFalse(p.m_182294_(true));
        assertEquals(5, p.m_21205_().m_41613_());
        assertEquals(0, thrown(w));

        // Control released (the controller used again): tossing works again.
        inv.f_35977_ = 0;
        controller.m_41720_().m_7203_(w.level, p, net.minecraft.world.InteractionHand.MAIN_HAND);
        assertFalse(DroneEntity.isPiloting(p.m_20148_()));
        inv.f_35977_ = 1;
        assertTrue(p.m_182294_(false));
        assertEquals(1, thrown(w));
        assertEquals(4, inv.m_8020_(1).m_41613_());
    }

    @Test
    void weaponInOffHandIsMovedBack() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        Inventory inv = p.m_150109_();

        // Any other item may stay in the off hand.
        p.m_21008_(net.minecraft.world.InteractionHand.OFF_HAND, new ItemStack(Items.f_42416_));
        Host.tick(1);
        assertEquals(Items.f_42416_, p.m_21206_().m_41720_());

        p.m_21008_(net.minecraft.world.InteractionHand.OFF_HAND, new ItemStack(ModItems.HANDGUN.get()));
        Host.tick(1);
        assertTrue(p.m_21206_().m_41619_());
        assertTrue(inv.m_36063_(new ItemStack(ModItems.HANDGUN.get())));
        assertEquals("Weapons can only be held in the main hand.", p.lastMessage());
        assertTrue(p.actionBar.get(p.actionBar.size() - 1));

        // Inventory full: the minigun is dropped at the player instead.
        for (int i = 0; i < 36; i++) inv.m_6836_(i, new ItemStack(Items.f_41905_, 64));
        p.m_21008_(net.minecraft.world.InteractionHand.OFF_HAND, new ItemStack(ModItems.WEAPON.get()));
        Host.tick(1);
        assertTrue(p.m_21206_().m_41619_());
        assertTrue(w.level.getAllEntities().stream().anyMatch(
                e -> e instanceof ItemEntity ie && ie.m_32055_().m_41720_() == ModItems.WEAPON.get()));
    }
}
