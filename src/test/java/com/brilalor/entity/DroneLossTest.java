/*
 * Puts a player in control of a drone and checks that three events end the link: flying past
 * antenna range, the drone's death, and another player folding it. assertReleased gathers the
 * signs of release on both the server and client side. lastLostOutOfRange tells the range case
 * apart from the other two by the flag in the last connection-lost packet. The death case also
 * counts the wreck's drops around the origin.
 */
package com.brilalor.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.client.FPVClientHandler;
import com.brilalor.item.ControllerItem;
import com.brilalor.network.DroneConnectionLostPacket;
import com.brilalor.network.FPVTogglePacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.registry.ModItems;
import com.brilalor.support.ClientKit;
import com.brilalor.support.DroneKit;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 22: leaving the antenna range, and the drone's death, release the pilot with a connection-lost packet. */
class DroneLossTest {

    /** The outOfRange flag of the last DroneConnectionLostPacket, read back through its codec. */
    private static boolean lastLostOutOfRange() {
        // Re-encodes the last packet sent and reads its first boolean, so this relies on
        // outOfRange being the first field encode writes. If no packet was sent, get(size − 1)
        // throws.
        List<DroneConnectionLostPacket> lost = NetworkHandler.CHANNEL.sentOfType(DroneConnectionLostPacket.class);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        DroneConnectionLostPacket.encode(lost.get(lost.size() - 1), buf);
        return buf.readBoolean();
    }

    private static void assertReleased(ServerPlayer p, DroneEntity drone, ItemStack controller) {
        // A release needs all five: no controlling player, no piloting entry for the player's
        // UUID, gravity back on, the controller's FPV flag off, and the client FPV handler
        // inactive.
        assertNull(drone.getControllingPlayer());
        assertFalse(DroneEntity.isPiloting(p.m_20148_()));
        assertFalse(p.m_20068_(), "gravity restored");
        assertFalse(ControllerItem.isFpvActive(controller));
        assertFalse(FPVClientHandler.isActive());
    }

    @Test
    void leavingRangeAndDeathReleaseThePilotAndDeathDropsTheWreck() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem());
        ItemStack controller = DroneKit.pilot(w, p, drone);
        Host.tick(2);
        assertTrue(p.m_20068_(), "the pilot is held in place");

        // View distance 10 gives 128 blocks of antenna range; past 132 the link drops.
        drone.m_6034_(140.5, 66, 0.5);
        // The FPVTogglePacket count is taken before the tick, so the next assertion can check that
        // exactly one more was sent; x 140.5 is past 132, so one tick is enough.
        int fpvOff = NetworkHandler.CHANNEL.sentOfType(FPVTogglePacket.class).size();
        Host.tick(1);
        assertEquals(fpvOff + 1, NetworkHandler.CHANNEL.sentOfType(FPVTogglePacket.class).size());
        assertTrue(lastLostOutOfRange());
        assertReleased(p, drone, controller);
        assertTrue(drone.m_6084_(), "out of range the drone survives");

        // Back at x 2.5, inside range, using the same controller makes the player the pilot again
        // after one tick.
        drone.m_6034_(2.5, 66, 0.5);
        controller.m_41720_().m_7203_(w.level, p, net.minecraft.world.InteractionHand.MAIN_HAND);
        Host.tick(1);
        assertEquals(p.m_20148_(), drone.getControllingPlayer());
        // 1000 damage removes the drone, and this time the connection-lost flag is false, unlike
        // the range case.
        drone.m_6469_(w.level.m_269111_().m_269075_(p), 1000f);
        assertTrue(drone.m_213877_());
        assertFalse(lastLostOutOfRange());
        assertReleased(p, drone, controller);

        // The V1 frame is salvaged to an aluminium ingot; the other parts drop (broken or not).
        List<Item> drops = w.level.m_45976_(ItemEntity.class, new AABB(-10, 50, -10, 10, 80, 10)).stream()
                .map(e -> e.m_32055_().m_41720_()).collect(Collectors.toList());
        // Eight drops: one aluminium ingot, four motors, a battery, a camera and an antenna (1 + 4
        // + 3 = 8), with no frame among them.
        assertEquals(8, drops.size(), drops.toString());
        assertTrue(drops.contains(ModItems.ALUMINUM_INGOT.get()));
        assertFalse(drops.contains(ModItems.DRONE_FRAME_V1.get()));
        assertEquals(4, drops.stream().filter(i -> i == ModItems.MOTOR.get()).count());
        assertTrue(drops.containsAll(List.of(ModItems.BATTERY_V1.get(), ModItems.FPV_CAMERA.get(), ModItems.ANTENNA.get())));
    }

    @Test
    void anotherPlayerFoldingThePilotedDroneReleasesThePilot() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        ServerPlayer q = Host.login("Q");
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem());
        ItemStack controller = DroneKit.pilot(w, p, drone);
        Host.tick(2);
        // Player Q sneak-clicks P's drone, which folds it; this releases P with a packet that is
        // not out of range.
        q.m_20260_(true);
        drone.m_6096_(q, net.minecraft.world.InteractionHand.MAIN_HAND);
        assertTrue(drone.m_213877_());
        assertReleased(p, drone, controller);
        assertFalse(lastLostOutOfRange());
    }
}
