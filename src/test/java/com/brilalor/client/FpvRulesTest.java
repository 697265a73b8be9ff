/*
 * Covers the rules around FPV piloting: which vanilla inputs it swallows, the action bitmask in
 * each DroneControlPacket, how long a vanished drone is waited for, and how the camera yaw and the
 * sent turn are worked out. Each test deploys and pilots a drone and ticks the host. It then reads
 * either a rendered frame or the newest control packet through lastControl, where slot 5 holds the
 * turn and slot 7 the action bits.
 */
package com.brilalor.client;

import static org.junit.jupiter.api.Assertions.*;

import com.brilalor.entity.DroneAction;
import com.brilalor.entity.DroneEntity;
import com.brilalor.network.DroneControlPacket;
import com.brilalor.network.FPVExitRequestPacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.registry.ModItems;
import com.brilalor.support.ClientKit;
import com.brilalor.support.DroneKit;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Rules under job 33: what piloting captures, the missing-drone timeout, the look prediction and zoom scaling. */
class FpvRulesTest {

    /**
     * Decodes only the newest control packet; an empty sent list makes get throw.
     */
    private static float[] lastControl() {
        List<DroneControlPacket> sent = NetworkHandler.CHANNEL.sentOfType(DroneControlPacket.class);
        return ClientKit.read(sent.get(sent.size() - 1));
    }

    @Test
    void pilotingCapturesVanillaKeysAndSendsHeldActions() {
        Host.loadMod(); World w = Host.newWorld(); ServerPlayer p = Host.login("P");
        Minecraft mc = Minecraft.m_91087_();
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem());
        DroneKit.pilot(w, p, drone);
        // A one-element array lets the lambda count attack calls; the count must stay at zero
        // while flying.
        int[] attacks = {0};
        mc.attackAction = () -> attacks[0]++;
        // Read before the scroll so the check below shows the scroll left this value unchanged.
        int slot = p.m_150109_().f_35977_;

        mc.f_91066_.f_92092_.click();                                       // inventory key
        mc.f_91066_.f_92096_.click();                                       // attack key
        mc.scroll(-1);
        KeyBindings.DROP_BOMB.press();
        KeyBindings.RELOAD_WEAPON.press();
        KeyBindings.TOGGLE_AUTONOMOUS.press();                              // N while flying: the auto-mode action
        Host.tick(1);
        assertNull(mc.f_91080_, "neither the inventory nor the settings open while piloting");
        assertEquals(0, attacks[0]);
        assertEquals(slot, p.m_150109_().f_35977_);
        // The three held keys arrive OR-ed into slot 7, e.g. bits of 1, 2 and 4 would give 7; N in
        // flight sets the autonomous bit instead of opening settings.
        int mask = (int) lastControl()[7];
        assertEquals(DroneAction.DROP_BOMB.bit | DroneAction.RELOAD.bit | DroneAction.TOGGLE_AUTONOMOUS.bit, mask);
        // A second tick with the keys still down repeats the same mask, so actions are sent as
        // held state each tick rather than as single presses.
        Host.tick(1);
        assertEquals(mask, (int) lastControl()[7], "held keys are sent every tick");
        KeyBindings.DROP_BOMB.release();
        KeyBindings.RELOAD_WEAPON.release();
        KeyBindings.TOGGLE_AUTONOMOUS.release();

        // After FPV ends, the N released in flight must not open settings, and the attack key
        // works again, taking the count from 0 to 1.
        mc.pauseGame();                                                     // leave FPV
        Host.tick(1);
        assertNull(mc.f_91080_, "the N pressed in flight does not open the settings afterwards");
        mc.f_91066_.f_92096_.click();
        Host.tick(1);
        assertEquals(1, attacks[0]);
    }

    @Test
    void droneMissingForTwoSecondsEndsFpv() {
        Host.loadMod(); World w = Host.newWorld(); ServerPlayer p = Host.login("P");
        Minecraft mc = Minecraft.m_91087_();
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem());
        DroneKit.pilot(w, p, drone);
        Host.tick(1);
        int exits = NetworkHandler.CHANNEL.sentOfType(FPVExitRequestPacket.class).size();
        drone.m_146870_();                                                  // gone without a word from the server
        // 39 ticks without the drone leave FPV active with no exit request; the 40th tick, two
        // seconds at 20 ticks per second, is the limit.
        Host.tick(39);
        assertTrue(FPVClientHandler.isActive());
        assertEquals(exits, NetworkHandler.CHANNEL.sentOfType(FPVExitRequestPacket.class).size());
        // That tick sends exactly one exit request, hands the camera back to the player, and the
        // next frame shows the connection-lost text.
        Host.tick(1);
        assertFalse(FPVClientHandler.isActive());
        assertEquals(exits + 1, NetworkHandler.CHANNEL.sentOfType(FPVExitRequestPacket.class).size());
        assertSame(mc.f_91074_, mc.m_91288_());
        assertTrue(mc.renderFrame(0f, 0, 0).texts.contains("CONNECTION LOST..."));
    }

    @Test
    void cameraFollowsTheMouseBetweenTicksAndZoomSlowsTheTurn() {
        Host.loadMod(); World w = Host.newWorld(); ServerPlayer p = Host.login("P");
        Minecraft mc = Minecraft.m_91087_();
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem(ModItems.HANDGUN.get()));
        DroneKit.pilot(w, p, drone);
        Host.tick(1);
        // Start values: the drone's yaw and the player's look, which FPV keeps pinned as the mouse
        // reference.
        float yaw0 = drone.m_146908_(), mouse0 = mc.f_91074_.m_146908_();
        float sens = DroneClientConfig.mouseSensitivity();

        mc.f_91074_.m_146922_(mouse0 + 10f);
        Host.tick(1);
        // The tick took 10 degrees and pinned the look back to mouse0, so mouse0 + 4 is 4 more
        // unsent degrees; the frame adds them, giving yaw0 + 14 × sens, and draws the drone at
        // that same yaw.
        mc.f_91074_.m_146922_(mouse0 + 4f);                                 // the mouse moves again before the next tick
        mc.renderFrame(0f, 0, 0);
        assertEquals(yaw0 + 14f * sens, mc.lastYaw, 1e-3, "the camera turns with the mouse between ticks");
        assertEquals(mc.lastYaw, drone.m_146908_(), 1e-3, "the drone is drawn with the camera's yaw");

        // After twelve idle ticks nothing is pending, so at partial tick 1 the camera yaw equals
        // the drone's m_6080_ value.
        Host.tick(12);                                                       // mouse idle: the drone's own turn is shown
        mc.renderFrame(1f, 0, 0);
        assertEquals(drone.m_6080_(), mc.lastYaw, 1e-3);

        // Ten ticks let the zoom settle at 1.5, after which a 10-degree turn sends 10 × sens /
        // 1.5, about 6.67 × sens.
        mc.f_91066_.f_92095_.press();                                       // aim: zoom 1.5
        Host.tick(10);
        mc.f_91074_.m_146922_(mouse0 + 10f);
        Host.tick(1);
        assertEquals(10f * sens / 1.5f, lastControl()[5], 1e-3);
    }
}
