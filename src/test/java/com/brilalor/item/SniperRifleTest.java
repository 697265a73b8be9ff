/*
 * Covers how the server handles sniper-rifle packets. The AMR test covers reload, fire, recoil,
 * the animation trigger and muzzle particles, the AR-10 tests cover scope swaps against the
 * inventory, and the last covers mounting and switching a laser pointer. The holding helper logs
 * in P with a rifle in hand and extra stacks in the inventory, and send delivers each packet to
 * the server. Results are read back from the rifle stack's data, the inventory counts and the
 * level's sent particles.
 */
package com.brilalor.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.entity.DroneProjectileEntity;
import com.brilalor.network.NetworkHandler;
import com.brilalor.network.PlayerFirePacket;
import com.brilalor.network.PlayerReloadPacket;
import com.brilalor.network.SniperScopePacket;
import com.brilalor.network.WeaponLaserPacket;
import com.brilalor.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoItem;
import standin.Host;
import standin.World;

/** Job 7: sniper rifles fire and reload, swap scopes and mount/switch a laser through their packets (T4). */
class SniperRifleTest {

    static void send(Object msg) { NetworkHandler.CHANNEL.sendToServer(msg); }

    static int count(ServerPlayer p, Item item) { return p.m_150109_().m_18947_(item); }

    /**
     * Logs in P with a new rifle stack in the main hand and adds each given stack to the
     * inventory; callers read the rifle back from the hand afterwards.
     */
    static ServerPlayer holding(Item rifle, ItemStack... inv) {
        ServerPlayer p = Host.login("P");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(rifle));
        for (ItemStack s : inv) p.m_150109_().m_36054_(s);
        return p;
    }

    @Test
    void heavyRifleReloadsItsOwnAmmoAndFires() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer q = Host.login("Q"); // an onlooker; P, logged in last, is the client
        ServerPlayer p = holding(ModItems.SNIPER_AMR.get(), new ItemStack(ModItems.HEAVY_SNIPER_AMMO.get(), 6),
                new ItemStack(ModItems.SNIPER_AMMO.get(), 5));
        ItemStack amr = p.m_21205_();

        // The AMR loads only HEAVY_SNIPER_AMMO: 4 of the 6 go into the magazine and 2 stay, while
        // all 5 SNIPER_AMMO are untouched.
        send(new PlayerReloadPacket());
        assertEquals(4, SniperItem.getMag(amr));
        assertEquals(2, count(p, ModItems.HEAVY_SNIPER_AMMO.get()));
        assertEquals(5, count(p, ModItems.SNIPER_AMMO.get()));
        assertEquals("Reloading (4/4)", p.lastMessage());
        send(new PlayerFirePacket()); // 70-tick reload
        assertEquals(4, SniperItem.getMag(amr));

        // After the 70-tick reload cooldown the shot spends one round, taking the magazine from 4
        // to 3.
        Host.tick(70);
        send(new PlayerFirePacket());
        assertEquals(3, SniperItem.getMag(amr));
        DroneProjectileEntity round = (DroneProjectileEntity) w.level.getAllEntities().stream()
                .filter(e -> e instanceof DroneProjectileEntity).findFirst().orElseThrow();
        assertSame(p, round.m_19749_());
        assertEquals(-0.06, p.m_20184_().f_82481_, 1e-6); // recoil against the look (+Z)
        // The shot's animation, triggered on the server, reaches the rifle's shoot controller.
        assertTrue(((SniperItem) amr.m_41720_()).getAnimatableInstanceCache().triggered
                .contains(GeoItem.getId(amr) + "/shoot_controller/shoot"));
        send(new PlayerFirePacket()); // 12-tick shot cooldown
        assertEquals(3, SniperItem.getMag(amr));

        // Aiming down the sights: the muzzle blast goes to everyone but the shooter.
        Host.tick(12);
        // Using the rifle brings it to aim, and the particles are cleared so only this shot's
        // sends are checked.
        amr.m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);
        w.level.sentParticles.clear();
        send(new PlayerFirePacket());
        assertEquals(2, SniperItem.getMag(amr));
        // Every muzzle-blast send must target Q; the check below requires at least one, so this
        // loop cannot pass on an empty list.
        for (ServerLevel.SentParticles s : w.level.sentParticles) {
            if (s.type() == ParticleTypes.f_123796_) assertSame(q, s.player());
        }
        assertTrue(w.level.sentParticles.stream().anyMatch(s -> s.type() == ParticleTypes.f_123796_));
    }

    @Test
    void scopeSwapsWithTheInventory() {
        Host.loadMod();
        Host.newWorld();
        ItemStack thermal2x = new ItemStack(ModItems.SCOPE_2X.get());
        ScopeItem.setThermal(thermal2x, true);
        ServerPlayer p = holding(ModItems.SNIPER_AR10.get(), new ItemStack(ModItems.SCOPE_8X.get()), thermal2x);
        ItemStack rifle = p.m_21205_();
        assertEquals(4, SniperItem.getScope(rifle)); // AR-10 stock scope

        // Choosing 8x takes the owned 8x scope from the inventory.
        send(new SniperScopePacket(8, false));
        assertEquals(8, SniperItem.getScope(rifle));
        assertEquals(0, count(p, ModItems.SCOPE_8X.get()));
        assertEquals(1, count(p, ModItems.SCOPE_4X.get())); // the stock scope comes back

        send(new SniperScopePacket(2, false)); // only a thermal 2x is owned
        assertEquals(8, SniperItem.getScope(rifle));
        send(new SniperScopePacket(16, false)); // not owned
        send(new SniperScopePacket(5, false)); // no such scope
        assertEquals(8, SniperItem.getScope(rifle));

        // Asking for a thermal 2x matches the owned one, and the 8x it replaces goes back to the
        // inventory.
        send(new SniperScopePacket(2, true));
        assertEquals(2, SniperItem.getScope(rifle));
        assertTrue(SniperItem.hasScopeThermal(rifle));
        assertEquals(1, count(p, ModItems.SCOPE_8X.get()));

        send(new SniperScopePacket(0, true)); // iron sights: the thermal 2x returns as thermal
        assertEquals(0, SniperItem.getScope(rifle));
        assertFalse(SniperItem.hasScopeThermal(rifle));
        // The returned 2x is found by item type in the inventory list f_35974_, then checked to
        // keep its thermal flag and name.
        ItemStack back = p.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == ModItems.SCOPE_2X.get())
                .findFirst().orElseThrow();
        assertTrue(ScopeItem.isThermal(back));
        assertEquals("2x Scope (Thermal)", back.m_41786_().getString());
    }

    @Test
    void laserMountsSwitchesAndComesOff() {
        Host.loadMod();
        Host.newWorld();
        ServerPlayer p = holding(ModItems.SNIPER_AR10.get(), new ItemStack(ModItems.LASER_POINTER.get()));
        ItemStack rifle = p.m_21205_();
        Item laser = ModItems.LASER_POINTER.get();

        send(new WeaponLaserPacket(WeaponLaserPacket.SWITCH)); // nothing mounted
        assertFalse(LaserPointerItem.isOn(rifle));
        // MOUNT takes the only laser pointer from the inventory and leaves it mounted and on.
        send(new WeaponLaserPacket(WeaponLaserPacket.MOUNT));
        assertTrue(LaserPointerItem.hasLaser(rifle));
        assertTrue(LaserPointerItem.isOn(rifle));
        assertEquals(0, count(p, laser));
        // SWITCH toggles the laser off and then on again while it stays mounted.
        send(new WeaponLaserPacket(WeaponLaserPacket.SWITCH));
        assertFalse(LaserPointerItem.isOn(rifle));
        assertTrue(LaserPointerItem.hasLaser(rifle));
        send(new WeaponLaserPacket(WeaponLaserPacket.SWITCH));
        assertTrue(LaserPointerItem.isOn(rifle));

        // UNMOUNT hands the laser back to the inventory, so the count returns to 1.
        send(new WeaponLaserPacket(WeaponLaserPacket.UNMOUNT));
        assertFalse(LaserPointerItem.hasLaser(rifle));
        assertEquals(1, count(p, laser));
        send(new WeaponLaserPacket(WeaponLaserPacket.UNMOUNT)); // nothing to hand back
        assertEquals(1, count(p, laser));

        // A minigun takes no laser.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WEAPON.get()));
        // With the minigun WEAPON in hand, MOUNT leaves the laser in the inventory and the held
        // stack without one.
        send(new WeaponLaserPacket(WeaponLaserPacket.MOUNT));
        assertEquals(1, count(p, laser));
        assertFalse(LaserPointerItem.hasLaser(p.m_21205_()));
    }
}
