/*
 * Checks what a piloted, armed drone's projectiles do: a bullet hurts the player in front and
 * disappears, a bullet that hits nothing lasts a set time, a dropped bomb explodes where it lands,
 * and only an incendiary bomb leaves fire. armedDrone builds the shared scene: P and Q in place,
 * and a drone carrying a handgun, an ammo bag loaded with 12 rounds and a bomb bag holding the
 * given bombs, under P's control. Each test then sends action bits through DroneKit.fly, advances
 * the server, and checks the results with count and fires.
 */
package com.brilalor.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.registry.ModItems;
import com.brilalor.support.DroneKit;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 25: the drone's bombs explode where they land (an incendiary one sets fire); its bullets hurt what they hit. */
class DroneProjectileTest {

    /**
     * Accepts every entity of the type inside a box 20000 blocks wide around the origin, so it
     * counts all such projectiles as long as the scene stays near 0,0.
     */
    private static long count(World w, Class<? extends net.minecraft.world.entity.Entity> type) {
        return w.level.m_6443_(type, new AABB(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4), e -> true).size();
    }

    /**
     * Scans x and z from -12 to 12 and y from 60 to 70 (25 × 11 × 25 positions) around the drop
     * point and counts the positions holding that one block; blocks outside this box are not
     * counted.
     */
    private static int fires(World w) {
        int n = 0;
        for (int x = -12; x <= 12; x++) for (int y = 60; y <= 70; y++) for (int z = -12; z <= 12; z++)
            if (w.level.m_8055_(new BlockPos(x, y, z)).m_60713_(Blocks.f_50083_)) n++;
        return n;
    }

    /** Q stands on iron at 0,65,12 in front of the drone (deployed at 0,65,3 facing +Z); P pilots it from 0,65,0. */
    private static DroneEntity armedDrone(World w, ServerPlayer q, ServerPlayer p, Object... bombs) {
        // One block under P at 0,64,0 and one under Q at 0,64,12, placed before both players are
        // positioned on top of them.
        w.level.m_46597_(new BlockPos(0, 64, 0), Blocks.f_50075_.m_49966_());
        w.level.m_46597_(new BlockPos(0, 64, 12), Blocks.f_50075_.m_49966_());
        q.m_6034_(0.5, 65, 12.5);
        p.m_6034_(0.5, 65, 0.5);
        // The extras come in the order handgun, ammo bag, bomb bag; the next two lines treat bag 0
        // as the ammo bag and bag 1 as the bomb bag.
        DroneEntity d = DroneKit.deploy(w, p, DroneKit.droneItem(ModItems.DRONE_ITEM.get(), ModItems.HANDGUN.get(),
                ModItems.SMALL_AMMO_BAG.get(), ModItems.SMALL_BOMB_BAG.get()), new BlockPos(0, 64, 3));
        d.getBagContents(0).insertItem(0, new ItemStack(ModItems.HANDGUN_AMMO.get(), 12), false);
        // Each vararg must be an ItemStack, and the i-th one goes into slot i of the bomb bag.
        for (int i = 0; i < bombs.length; i++) d.getBagContents(1).insertItem(i, (ItemStack) bombs[i], false);
        // Control is handed over only after the bags are filled.
        DroneKit.pilot(w, p, d);
        return d;
    }

    @Test
    void aBulletHurtsWhatItHitsOrExpiresAndABombExplodesWhereItLands() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer q = Host.login("Q");
        ServerPlayer p = Host.login("P");
        DroneEntity d = armedDrone(w, q, p, new ItemStack(ModItems.BOMB_V1.get()));

        // A separate reload tick comes before the first shot, and the three idle ticks after it
        // give the bullet time to cross the 9 blocks from z 3 to Q at z 12.
        DroneKit.fly(w, d, 0, 0, 0, 0, DroneAction.RELOAD.bit, 1);
        DroneKit.fly(w, d, 0, 0, 0, 0, DroneAction.FIRE_WEAPON.bit, 1);
        DroneKit.fly(w, d, 0, 0, 0, 0, 0, 3);
        // Q starts at 20 health, so one hit leaves 13.5.
        assertEquals(20f - 6.5f, q.m_21223_(), 1e-4);           // the handgun's configured damage
        assertEquals(0, count(w, DroneProjectileEntity.class));

        // Over the iron block at 0,64,3 (under the drone's start), 8 blocks up: the bomb lands and blows up.
        DroneKit.fly(w, d, 0, 0, 1, 0, 0, 12);
        DroneKit.fly(w, d, 0, 0, 0, 0, DroneAction.DROP_BOMB.bit, 1);
        assertEquals(1, count(w, DroneProjectileEntity.class));
        // 40 ticks are enough for the bomb to fall the distance the drone climbed and go off.
        for (int i = 0; i < 40; i++) w.server.tickServer();
        assertEquals(0, count(w, DroneProjectileEntity.class));
        assertTrue(w.level.m_8055_(new BlockPos(0, 64, 3)).m_60795_(), "the block it hit is blown away");
        // The bound is the 13.5 left after the bullet, so any further loss comes from the blast 9
        // blocks away.
        assertTrue(q.m_21223_() < 20f - 6.5f, "Q, 9 blocks off, is hurt: " + q.m_21223_());
        assertEquals(0, fires(w));

        // A bullet that hits nothing is gone after 10 s.
        q.m_6034_(40.5, 65, -40.5);
        DroneKit.fly(w, d, 0, 0, 0, 0, DroneAction.FIRE_WEAPON.bit, 1);
        assertEquals(1, count(w, DroneProjectileEntity.class));
        // Still present after 150 ticks and gone by 210, so the 10-second (200-tick) lifetime
        // falls between the two checks.
        for (int i = 0; i < 150; i++) w.server.tickServer();
        assertEquals(1, count(w, DroneProjectileEntity.class));
        for (int i = 0; i < 60; i++) w.server.tickServer();
        assertEquals(0, count(w, DroneProjectileEntity.class));
    }

    @Test
    void onlyAnIncendiaryBombSetsFire() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer q = Host.login("Q");
        ServerPlayer p = Host.login("P");
        // Ground that explosions don't break (as obsidian), so the fire has somewhere to sit.
        Block blastProof = new Block(BlockBehaviour.Properties.m_284310_().m_60913_(50f, 1200f));
        // The floor covers the same x and z range that fires() scans, at y 63 inside its y range.
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++)
            w.level.m_46597_(new BlockPos(x, 63, z), blastProof.m_49966_());
        DroneEntity d = armedDrone(w, q, p, new ItemStack(ModItems.BOMB_V3.get()));
        DroneKit.fly(w, d, 0, 0, 1, 0, 0, 70);                  // above the 45 blocks a V3 needs
        DroneKit.fly(w, d, 0, 0, 0, 0, DroneAction.DROP_BOMB.bit, 1);
        assertEquals(1, count(w, DroneProjectileEntity.class));
        // The fall from this height takes longer, so the loop runs 120 ticks instead of 40.
        for (int i = 0; i < 120; i++) w.server.tickServer();
        assertEquals(0, count(w, DroneProjectileEntity.class));
        assertTrue(fires(w) > 0);
    }
}
