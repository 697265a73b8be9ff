/*
 * Runs one controller through a single sequence of steps that share a world, player and stack, so
 * their order matters. An unlinked use fails, and interacting with the deployed drone links it.
 * Later uses are refused while the camera slot is empty, then turn FPV on and off, then are
 * refused again once the drone is gone. Each refusal is read through lastActionBar.
 */
package com.brilalor.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.client.FPVClientHandler;
import com.brilalor.entity.DroneEntity;
import com.brilalor.network.FPVTogglePacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.registry.ModItems;
import com.brilalor.support.ClientKit;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 3: the controller links to a drone, toggles FPV, and refuses in the action bar. */
class ControllerTest {

    /**
     * Returns only the InteractionResult of one main-hand use in w's level, so each step compares
     * just the outcome.
     */
    private static InteractionResult use(World w, ServerPlayer p) {
        return p.m_21205_().m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND).m_19089_();
    }

    /**
     * Asserts that the newest actionBar flag is true, meaning the latest message went to the
     * action bar, then returns that message's text.
     */
    private static String lastActionBar(ServerPlayer p) {
        assertTrue(p.actionBar.get(p.actionBar.size() - 1), "shown in the action bar");
        return p.lastMessage();
    }

    @Test
    void controllerLinksTogglesFpvAndRefusesWithoutLinkCameraOrDrone() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem());
        ItemStack controller = new ItemStack(ModItems.CONTROLLER.get());
        p.m_21008_(InteractionHand.MAIN_HAND, controller);

        assertEquals(InteractionResult.FAIL, use(w, p));
        assertEquals("Controller is not linked to any drone.", lastActionBar(p));

        // Interacting with the drone while holding the controller links it, and the stack must
        // then hold the drone's UUID for every later lookup.
        assertEquals(InteractionResult.CONSUME, drone.m_6096_(p, InteractionHand.MAIN_HAND));
        assertEquals(drone.m_20148_(), ControllerItem.getLinkedDrone(controller));

        // No camera: FPV stays off.
        ItemStack camera = drone.getComponents().extractItem(DroneEntity.SLOT_CAMERA, 1, false);
        assertEquals(InteractionResult.FAIL, use(w, p));
        assertEquals("Drone has no FPV camera installed.", lastActionBar(p));
        assertFalse(ControllerItem.isFpvActive(controller));
        drone.getComponents().insertItem(DroneEntity.SLOT_CAMERA, camera, false);

        // The packet count is read before the use, so the check below proves this toggle sent
        // exactly one FPVTogglePacket, whatever earlier steps sent.
        int sent = NetworkHandler.CHANNEL.sentOfType(FPVTogglePacket.class).size();
        assertEquals(InteractionResult.SUCCESS, use(w, p));
        assertTrue(ControllerItem.isFpvActive(controller));
        assertEquals(p.m_20148_(), drone.getControllingPlayer());
        assertEquals(sent + 1, NetworkHandler.CHANNEL.sentOfType(FPVTogglePacket.class).size());
        assertTrue(FPVClientHandler.isActive());
        assertSame(drone, Minecraft.m_91087_().m_91288_());

        assertEquals(InteractionResult.SUCCESS, use(w, p));
        assertFalse(ControllerItem.isFpvActive(controller));
        assertNull(drone.getControllingPlayer());
        assertFalse(FPVClientHandler.isActive());
        assertFalse(p.m_20068_(), "the pilot has gravity again");

        // Once the drone is gone and a tick has passed, the stored UUID no longer resolves, so the
        // use fails with the missing-drone message.
        drone.m_146870_();
        Host.tick(1);
        assertEquals(InteractionResult.FAIL, use(w, p));
        assertEquals("Linked drone no longer exists.", lastActionBar(p));
    }
}
