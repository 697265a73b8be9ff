/*
 * Drives the handgun only through PlayerFirePacket and PlayerReloadPacket sent to the server. Each
 * test then reads the magazine from the gun stack, the ammo left in inventory, the last message
 * and the projectile count. The tests pin the cooldowns: 44 ticks after a reload, 8 after a shot,
 * and none after a refusal. The last test shows that a gun in the off hand does nothing, and that
 * with f_35937_ set a shot skips the magazine and a reload skips inventory ammo.
 */
package com.brilalor.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.brilalor.entity.DroneProjectileEntity;
import com.brilalor.network.NetworkHandler;
import com.brilalor.network.PlayerFirePacket;
import com.brilalor.network.PlayerReloadPacket;
import com.brilalor.registry.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 5: the handgun fires and reloads through PlayerFirePacket / PlayerReloadPacket (T4). */
class HandgunFireTest {

    /**
     * Counts DroneProjectileEntity instances in the level, one per round fired.
     */
    static long rounds(World w) {
        return w.level.getAllEntities().stream().filter(e -> e instanceof DroneProjectileEntity).count();
    }

    static void fire() { NetworkHandler.CHANNEL.sendToServer(new PlayerFirePacket()); }

    static void reload() { NetworkHandler.CHANNEL.sendToServer(new PlayerReloadPacket()); }

    @Test
    void reloadFromAmmoThenFireWithCooldown() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        ItemStack gun = new ItemStack(ModItems.HANDGUN.get());
        p.m_21008_(InteractionHand.MAIN_HAND, gun);
        p.m_150109_().m_36054_(new ItemStack(ModItems.HANDGUN_AMMO.get(), 20));

        // With 20 rounds in inventory, the reload takes 12 to fill the magazine and leaves 8.
        reload();
        assertEquals(12, HandgunItem.getMag(gun));
        assertEquals(8, p.m_150109_().m_18947_(ModItems.HANDGUN_AMMO.get()));
        assertEquals("Reloading (12/12)", p.lastMessage());
        fire(); // the reload's 44-tick cooldown blocks the shot
        assertEquals(12, HandgunItem.getMag(gun));
        assertEquals(0, rounds(w));

        Host.tick(44);
        fire();
        assertEquals(11, HandgunItem.getMag(gun));
        Entity round = w.level.getAllEntities().stream().filter(e -> e instanceof DroneProjectileEntity)
                .findFirst().orElseThrow();
        // The round must be attributed to the shooter p.
        assertSame(p, ((DroneProjectileEntity) round).m_19749_());
        fire(); // 8-tick shot cooldown
        assertEquals(11, HandgunItem.getMag(gun));
        Host.tick(8);
        fire();
        assertEquals(10, HandgunItem.getMag(gun));
    }

    @Test
    void emptyMagazineNoAmmoAndFullMagazineLeaveNoCooldown() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        ItemStack gun = new ItemStack(ModItems.HANDGUN.get());
        p.m_21008_(InteractionHand.MAIN_HAND, gun);

        fire();
        assertEquals("Magazine empty - press R to reload.", p.lastMessage());
        assertEquals(0, rounds(w));
        reload();
        assertEquals("No handgun ammo in inventory.", p.lastMessage());

        // Neither refusal set a cooldown: ammo picked up now loads at once, one round per item.
        p.m_150109_().m_36054_(new ItemStack(ModItems.HANDGUN_AMMO.get(), 3));
        // Three items load three rounds, one each, leaving none in inventory.
        reload();
        assertEquals(3, HandgunItem.getMag(gun));
        assertEquals(0, p.m_150109_().m_18947_(ModItems.HANDGUN_AMMO.get()));

        // After the 44-tick reload cooldown, 9 more items top the magazine up from 3 to 12, and a
        // later reload then finds it full.
        Host.tick(44);
        p.m_150109_().m_36054_(new ItemStack(ModItems.HANDGUN_AMMO.get(), 9));
        reload();
        assertEquals(12, HandgunItem.getMag(gun));
        Host.tick(44);
        reload();
        assertEquals("Magazine already full.", p.lastMessage());
        fire(); // full-magazine reload set no cooldown
        assertEquals(11, HandgunItem.getMag(gun));
    }

    @Test
    void creativeFiresFreeAndOnlyTheMainHandCounts() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        ItemStack gun = new ItemStack(ModItems.HANDGUN.get());
        p.m_21008_(InteractionHand.OFF_HAND, gun);
        p.m_150109_().m_36054_(new ItemStack(ModItems.HANDGUN_AMMO.get(), 5));
        // With the gun in the off hand both packets do nothing: the magazine stays at 0 and all 5
        // items remain.
        reload();
        fire();
        assertEquals(0, HandgunItem.getMag(gun));
        assertEquals(5, p.m_150109_().m_18947_(ModItems.HANDGUN_AMMO.get()));

        p.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        p.m_21008_(InteractionHand.MAIN_HAND, gun);
        p.m_150110_().f_35937_ = true;
        // With f_35937_ set, the shot fires from an empty magazine and leaves it at 0.
        fire();
        assertEquals(1, rounds(w));
        assertEquals(0, HandgunItem.getMag(gun));
        Host.tick(8);
        // After the 8-tick shot cooldown, the reload fills all 12 rounds while the 5 inventory
        // items stay.
        reload();
        assertEquals(12, HandgunItem.getMag(gun));
        assertEquals(5, p.m_150109_().m_18947_(ModItems.HANDGUN_AMMO.get()));
    }
}
