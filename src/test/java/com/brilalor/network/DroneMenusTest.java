package com.brilalor.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.entity.DroneEntity;
import com.brilalor.item.BagKind;
import com.brilalor.registry.ModItems;
import com.brilalor.screen.BagMenu;
import com.brilalor.screen.BagScreen;
import com.brilalor.screen.UpgradesMenu;
import com.brilalor.screen.UpgradesScreen;
import com.brilalor.screen.WeaponSlotMenu;
import com.brilalor.screen.WeaponSlotScreen;
import com.brilalor.support.DroneKit;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 18: the drone's bag, upgrades and weapon slot menus, opened by their packets. */
class DroneMenusTest {
    private World w;
    private ServerPlayer p;

    /** Deploys (as a player, job 2) a drone with a 4-slot cargo bag in bag 1 and an 8-slot ammo bag in bag 2. */
    private DroneEntity deploy() {
        Host.loadMod();
        w = Host.newWorld();
        p = Host.login("P");
        p.m_6034_(0.5, 65, 3.5);
        return DroneKit.deploy(w, p, DroneKit.droneItem(ModItems.DRONE_ITEM.get(),
                ModItems.SMALL_CARGO_BAG.get(), ModItems.SMALL_AMMO_BAG.get()), new BlockPos(0, 64, 0));
    }

    @Test
    void bagUpgradesAndWeaponSlotMenus() {
        DroneEntity drone = deploy();
        int id = drone.m_19879_();
        // Bag 1: the cargo bag's own 4 slots over the drone's live contents; shift-click fills it.
        NetworkHandler.CHANNEL.sendToServer(new DroneHubOpenBagPacket(id, 0));
        BagMenu bag = assertInstanceOf(BagMenu.class, p.f_36096_);
        assertInstanceOf(BagScreen.class, w.client.f_91080_);
        assertEquals(4, bag.getSlotCount());
        assertEquals(BagKind.CARGO, bag.getKind());
        p.m_150109_().m_6836_(0, new ItemStack(Items.f_42416_, 10));
        bag.m_150399_(4 + 27, 0, ClickType.QUICK_MOVE, p);
        assertEquals(10, drone.getBagContents(0).getStackInSlot(0).m_41613_());
        // Bag 3 holds no bag: refused with a message, the menu stays.
        NetworkHandler.CHANNEL.sendToServer(new DroneHubOpenBagPacket(id, 2));
        assertEquals("No bag installed there anymore.", p.lastMessage());
        assertSame(bag, p.f_36096_);

        NetworkHandler.CHANNEL.sendToServer(new DroneHubOpenUpgradesPacket(id));
        UpgradesMenu upgrades = assertInstanceOf(UpgradesMenu.class, p.f_36096_);
        assertSame(drone, upgrades.getDrone());
        assertInstanceOf(UpgradesScreen.class, w.client.f_91080_);

        // Weapon slot: a handgun shift-clicked in is installed on the drone.
        NetworkHandler.CHANNEL.sendToServer(new DroneWeaponSlotPacket(id));
        WeaponSlotMenu weapon = assertInstanceOf(WeaponSlotMenu.class, p.f_36096_);
        assertInstanceOf(WeaponSlotScreen.class, w.client.f_91080_);
        p.m_150109_().m_6836_(1, new ItemStack(ModItems.HANDGUN.get()));
        weapon.m_150399_(1 + 28, 0, ClickType.QUICK_MOVE, p);
        assertTrue(drone.getComponents().getStackInSlot(DroneEntity.SLOT_WEAPON).m_150930_(ModItems.HANDGUN.get()));
        assertTrue(drone.hasWeapon());
        p.m_6915_();

        // While the player pilots it, the weapon slot stays shut.
        DroneKit.pilot(w, p, drone);
        NetworkHandler.CHANNEL.sendToServer(new DroneWeaponSlotPacket(id));
        assertSame(p.f_36095_, p.f_36096_);
        assertEquals("Can't change the weapon while the drone is being flown.", p.lastMessage());
    }

    @Test
    void bagSlotValidityAndReach() {
        DroneEntity drone = deploy();
        ItemStackHandler cargo = drone.getBagContents(0), ammo = drone.getBagContents(1), none = drone.getBagContents(2);
        ItemStack iron = new ItemStack(Items.f_42416_), rounds = new ItemStack(ModItems.HANDGUN_AMMO.get()),
                bomb = new ItemStack(ModItems.BOMB_V1.get());
        // Cargo takes anything but ammo and bombs, and only within the bag's 4 slots.
        assertTrue(cargo.isItemValid(3, iron));
        assertFalse(cargo.isItemValid(4, iron));
        assertFalse(cargo.isItemValid(0, rounds));
        assertFalse(cargo.isItemValid(0, bomb));
        assertTrue(ammo.isItemValid(7, rounds));
        assertFalse(ammo.isItemValid(0, iron));
        assertFalse(none.isItemValid(0, iron));
        // Taking the bag off the drone shuts its slots.
        drone.getComponents().setStackInSlot(DroneEntity.SLOT_BAG_1, ItemStack.f_41583_);
        assertFalse(cargo.isItemValid(0, iron));

        // Out of reach (over 8 blocks) nothing opens; an unknown bag index is ignored.
        p.m_6034_(0.5, 65, 12.5);
        NetworkHandler.CHANNEL.sendToServer(new DroneHubOpenBagPacket(drone.m_19879_(), 1));
        assertEquals("Too far from the drone.", p.lastMessage());
        NetworkHandler.CHANNEL.sendToServer(new DroneHubOpenUpgradesPacket(drone.m_19879_()));
        NetworkHandler.CHANNEL.sendToServer(new DroneWeaponSlotPacket(drone.m_19879_()));
        assertSame(p.f_36095_, p.f_36096_);
        p.m_6034_(0.5, 65, 3.5);
        NetworkHandler.CHANNEL.sendToServer(new DroneHubOpenBagPacket(drone.m_19879_(), 3));
        assertSame(p.f_36095_, p.f_36096_);
    }
}
