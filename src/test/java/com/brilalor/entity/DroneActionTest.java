/*
 * Deploys a drone near the player, makes the player its pilot with DroneKit.pilot, and feeds
 * action bits through DroneKit.fly, checking drone state and the player's last message after each.
 * The first test fits every part and goes through each DroneAction bit plus COCardPacket. The
 * second deploys a bare drone, to check the refusal messages and that input from a sender who is
 * not the pilot does nothing. In the first test the order matters: reload before firing, and
 * cycling the bomb before the height refusal.
 */
package com.brilalor.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.network.COCardPacket;
import com.brilalor.network.DroneControlPacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.registry.ModItems;
import com.brilalor.support.DroneKit;
import com.brilalor.util.COCardData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 20: each bit of the action mask in DroneControlPacket, and COCardPacket's waypoint. */
class DroneActionTest {

    /** One press: the bit for a tick, then released. */
    private static void press(World w, DroneEntity d, DroneAction action) {
        // One tick with the action bit set, then one tick with every stick and bit at zero. Each
        // call is therefore a single press followed by a release; the last argument of fly is the
        // tick count.
        DroneKit.fly(w, d, 0, 0, 0, 0, action.bit, 1);
        DroneKit.fly(w, d, 0, 0, 0, 0, 0, 1);
    }

    private static List<DroneProjectileEntity> shots(World w) {
        // Searches a box reaching 1e4 blocks from the origin on every axis for drone projectiles
        // of any kind.
        return w.level.m_6443_(DroneProjectileEntity.class, new AABB(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4), e -> true);
    }

    @Test
    void everyActionBitActsOnTheDroneAndTheCoCardPacketSetsTheWaypoint() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        p.m_6034_(0.5, 65, 0.5);
        DroneEntity d = DroneKit.deploy(w, p, DroneKit.droneItem(ModItems.DRONE_ITEM.get(), ModItems.HANDGUN.get(),
                ModItems.SMALL_AMMO_BAG.get(), ModItems.SMALL_BOMB_BAG.get(), ModItems.TARGET_MODULE.get(),
                ModItems.AI_CARD.get(), ModItems.GPS_CARD.get()), new BlockPos(0, 64, 3));
        d.getBagContents(0).insertItem(0, new ItemStack(ModItems.HANDGUN_AMMO.get(), 20), false);
        d.getBagContents(1).insertItem(0, new ItemStack(ModItems.BOMB_V1.get(), 2), false);
        d.getBagContents(1).insertItem(1, new ItemStack(ModItems.BOMB_V2.get(), 1), false);
        DroneKit.pilot(w, p, d);
        // The third stick value at 1 for ten ticks raises the drone before any action is tried.
        DroneKit.fly(w, d, 0, 0, 1, 0, 0, 10);

        press(w, d, DroneAction.FIRE_WEAPON);
        // Firing with nothing loaded is refused with a message and spawns nothing.
        assertEquals("Out of ammo - reload first.", p.lastMessage());
        press(w, d, DroneAction.RELOAD);
        // A reload moves 12 of the 20 bag rounds into the weapon, leaving 20 − 12 = 8. One shot
        // then leaves 11 loaded and one projectile that is not a bomb.
        assertEquals(12, d.getLoadedAmmo());
        assertEquals(8, d.getBagContents(0).getStackInSlot(0).m_41613_());
        press(w, d, DroneAction.FIRE_WEAPON);
        assertEquals(11, d.getLoadedAmmo());
        assertEquals(1, shots(w).size());
        assertFalse(shots(w).get(0).isBomb());

        // Held for three ticks, the bomb bit drops one bomb.
        DroneKit.fly(w, d, 0, 0, 0, 0, DroneAction.DROP_BOMB.bit, 3);
        // Of the two bombs in bag slot 0, one remains, so holding the bit for three ticks drops
        // once rather than three times.
        assertEquals(1, d.getBagContents(1).getStackInSlot(0).m_41613_());
        assertEquals(1, shots(w).stream().filter(DroneProjectileEntity::isBomb).count());
        press(w, d, DroneAction.CYCLE_BOMB);
        // Cycling selects the bomb in bag slot 1.
        assertEquals(ModItems.BOMB_V2.get(), d.getSelectedBombStack().m_41720_());
        // The heavier bomb needs 35 blocks of height: refused at this height, and kept.
        press(w, d, DroneAction.DROP_BOMB);
        assertTrue(p.lastMessage().startsWith("Too low to drop safely"), p.lastMessage());
        // The refused bomb is not used up and its count stays 1.
        assertEquals(1, d.getBagContents(1).getStackInSlot(1).m_41613_());

        press(w, d, DroneAction.TOGGLE_TARGET_MODULE);
        assertTrue(d.isTargetLockActive());

        // The waypoint is where the drone hovers; flown away, autonomous mode brings it back.
        NetworkHandler.CHANNEL.sendToServer(new COCardPacket(d.m_19879_()));
        assertEquals("Waypoint set.", p.lastMessage());
        BlockPos waypoint = d.m_20183_();
        assertEquals(waypoint, COCardData.getTarget(d.getComponents().getStackInSlot(DroneEntity.SLOT_CO_CARD)));
        // Twenty ticks on the first stick carry the drone away; the distance is kept only for the
        // failure message.
        DroneKit.fly(w, d, 1, 0, 0, 0, 0, 20);
        double away = d.m_20182_().m_82554_(Vec3.m_82512_(waypoint));
        press(w, d, DroneAction.TOGGLE_AUTONOMOUS);
        assertTrue(d.isAutonomousMode());
        DroneKit.fly(w, d, 0, 0, 0, 0, 0, 20);
        // Twenty idle ticks in autonomous mode must bring the drone within 4 blocks of the
        // waypoint block's centre.
        assertTrue(d.m_20182_().m_82554_(Vec3.m_82512_(waypoint)) < 4, "back from " + away);

        press(w, d, DroneAction.TOGGLE_FLIGHT_MODE);
        assertTrue(d.isFpvProMode());
        assertEquals("Flight mode: FPV-Pro", p.lastMessage());
    }

    @Test
    void actionsWithoutTheirPartsAreRefusedAndOnlyThePilotIsObeyed() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        p.m_6034_(0.5, 65, 0.5);
        DroneEntity d = DroneKit.deploy(w, p, DroneKit.droneItem(ModItems.DRONE_ITEM.get()), new BlockPos(0, 64, 3));
        // Not yet piloted: the drone ignores the sender's sticks.
        NetworkHandler.CHANNEL.sendToServer(new DroneControlPacket(d.m_19879_(), 0, 0, 1, 0, 0, 0, DroneAction.TOGGLE_FLIGHT_MODE.bit));
        // One server tick processes the packet. The height stays at 65.0 and FPV-Pro stays off, so
        // both the stick input and the action bit from a sender who is not the pilot are ignored.
        w.server.tickServer();
        assertEquals(65.0, d.m_20186_(), 1e-6);
        assertFalse(d.isFpvProMode());

        DroneKit.pilot(w, p, d);
        // With only the base drone item, each action that needs a part is refused with its own
        // message, and the toggles stay off.
        press(w, d, DroneAction.DROP_BOMB);
        assertEquals("No Bomb Bag installed.", p.lastMessage());
        press(w, d, DroneAction.RELOAD);
        assertEquals("Reloading requires a weapon and an Ammo Bag.", p.lastMessage());
        press(w, d, DroneAction.TOGGLE_AUTONOMOUS);
        assertEquals("Autonomous mode requires an AI-Card and a GPS Card.", p.lastMessage());
        assertFalse(d.isAutonomousMode());
        press(w, d, DroneAction.TOGGLE_TARGET_MODULE);
        assertFalse(d.isTargetLockActive());
        NetworkHandler.CHANNEL.sendToServer(new COCardPacket(d.m_19879_()));
        assertEquals("Drone has no GPS Card installed.", p.lastMessage());
    }
}
