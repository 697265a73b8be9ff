/*
 * Drives one FPV session from start to finish on the client. A drone with a GPS card is deployed
 * and piloted. Held drone keys and a mouse turn are read back from the newest DroneControlPacket.
 * The waypoint key then sends a COCardPacket, and pauseGame ends piloting. The indices used show
 * slot 0 of a decoded packet as the drone's entity id, slots 1 to 4 as the four key axes and slot
 * 5 as the turn.
 */
package com.brilalor.client;

import static org.junit.jupiter.api.Assertions.*;

import com.brilalor.entity.DroneEntity;
import com.brilalor.network.COCardPacket;
import com.brilalor.network.DroneControlPacket;
import com.brilalor.network.FPVExitRequestPacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.registry.ModItems;
import com.brilalor.support.ClientKit;
import com.brilalor.support.DroneKit;
import com.brilalor.util.COCardData;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 33: FPV from the controller's FPVTogglePacket, flown with the drone keys, waypoint on M, Escape leaves. */
class FpvControlTest {

    /**
     * Decodes only the newest control packet; with none sent, get on the empty list throws, so a
     * tick must follow the start of piloting.
     */
    private static float[] lastControl() {
        List<DroneControlPacket> sent = NetworkHandler.CHANNEL.sentOfType(DroneControlPacket.class);
        return ClientKit.read(sent.get(sent.size() - 1));
    }

    /**
     * Presses or releases every given mapping together, so one call sets a whole key combination.
     */
    private static void hold(boolean down, KeyMapping... keys) {
        for (KeyMapping k : keys) if (down) k.press(); else k.release();
    }

    @Test
    void keysAndMouseFlyTheDroneMSetsWaypointEscapeLeaves() {
        Host.loadMod(); World w = Host.newWorld(); ServerPlayer p = Host.login("P");
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem(ModItems.GPS_CARD.get()));
        DroneKit.pilot(w, p, drone);
        Minecraft mc = Minecraft.m_91087_();
        assertTrue(FPVClientHandler.isActive());
        assertSame(drone, mc.m_91288_());

        // Forward, left, up and roll-left come out as +1, -1, +1, -1: forward and up count
        // positive, left and roll-left negative.
        hold(true, KeyBindings.MOVE_FORWARD, KeyBindings.MOVE_LEFT, KeyBindings.MOVE_UP, KeyBindings.ROLL_LEFT);
        float yaw = mc.f_91074_.m_146908_();
        // The turn sent is the mouse delta times the configured sensitivity, e.g. 10 degrees at a
        // sensitivity of 0.5 would send 5.
        mc.f_91074_.m_146922_(yaw + 10f);            // mouse turned right by 10 degrees
        Host.tick(1);
        float[] c = lastControl();
        assertEquals(drone.m_19879_(), (int) c[0]);
        assertArrayEquals(new float[]{1, -1, 1, -1}, new float[]{c[1], c[2], c[3], c[4]});
        assertEquals(10f * DroneClientConfig.mouseSensitivity(), c[5], 1e-4);
        assertEquals(yaw, mc.f_91074_.m_146908_(), 1e-4, "the pilot's own look stays pinned");

        hold(false, KeyBindings.MOVE_FORWARD, KeyBindings.MOVE_LEFT, KeyBindings.MOVE_UP, KeyBindings.ROLL_LEFT);
        // The opposite keys flip every sign, and with the mouse left still the turn slot reads 0.
        hold(true, KeyBindings.MOVE_BACKWARD, KeyBindings.MOVE_RIGHT, KeyBindings.MOVE_DOWN, KeyBindings.ROLL_RIGHT);
        Host.tick(1);
        c = lastControl();
        assertArrayEquals(new float[]{-1, 1, -1, 1, 0}, new float[]{c[1], c[2], c[3], c[4], c[5]});
        hold(false, KeyBindings.MOVE_BACKWARD, KeyBindings.MOVE_RIGHT, KeyBindings.MOVE_DOWN, KeyBindings.ROLL_RIGHT);

        // The sent list grows over the run, so only an increase of exactly one is checked.
        int before = NetworkHandler.CHANNEL.sentOfType(COCardPacket.class).size();
        KeyBindings.SET_WAYPOINT.click();
        Host.tick(1);
        assertEquals(before + 1, NetworkHandler.CHANNEL.sentOfType(COCardPacket.class).size());
        // The waypoint stored in the CO card slot is the drone's own block position at the moment
        // M was clicked.
        assertEquals(drone.m_20183_(), COCardData.getTarget(drone.getComponents().getStackInSlot(DroneEntity.SLOT_CO_CARD)));

        // While piloting, pausing sends a single exit request instead of opening the pause screen,
        // and the two ticks afterwards send no further control packets.
        mc.pauseGame();
        assertNull(mc.f_91080_, "the pause screen is kept shut while piloting");
        assertEquals(1, NetworkHandler.CHANNEL.sentOfType(FPVExitRequestPacket.class).size());
        int sent = NetworkHandler.CHANNEL.sentOfType(DroneControlPacket.class).size();
        Host.tick(2);
        assertEquals(sent, NetworkHandler.CHANNEL.sentOfType(DroneControlPacket.class).size());
    }
}
