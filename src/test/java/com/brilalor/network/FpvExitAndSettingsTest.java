/*
 * Flies a deployed drone in FPV, then ends the flight with FPVExitRequestPacket. It checks the
 * state that leaving FPV must clear on the drone, the player, the controller stack and the client.
 * It next sends PlayerSettingsPacket and reads the stored settings back by the sender's UUID.
 * Last, it starts a second flight with the same controller to show that those settings apply: the
 * flight starts in Pro mode, and there is no obstacle warning in front of a wall.
 */
package com.brilalor.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.client.FPVClientHandler;
import com.brilalor.entity.DroneEntity;
import com.brilalor.item.ControllerItem;
import com.brilalor.registry.ModItems;
import com.brilalor.settings.PlayerSettings;
import com.brilalor.settings.PlayerSettingsManager;
import com.brilalor.support.DroneKit;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 28: leaving FPV with FPVExitRequestPacket; the player's settings synced by PlayerSettingsPacket. */
class FpvExitAndSettingsTest {

    @Test
    void exitRequestReleasesThePilotAndSyncedSettingsApplyToTheNextFlight() {
        Host.loadMod();
        World w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        p.m_6034_(0.5, 65, 0.5);
        // The drone sits three blocks along +Z from the player.
        DroneEntity d = DroneKit.deploy(w, p, DroneKit.droneItem(ModItems.DRONE_ITEM.get()), new BlockPos(0, 64, 3));
        ItemStack controller = DroneKit.pilot(w, p, d);
        // One server tick is needed before FPV shows as active on the client side.
        w.server.tickServer();
        assertTrue(FPVClientHandler.isActive() && p.m_20068_());
        // During the flight the client's entity returned by m_91288_ is the drone.
        assertSame(d, Minecraft.m_91087_().m_91288_());

        NetworkHandler.CHANNEL.sendToServer(new FPVExitRequestPacket(d.m_19879_()));
        assertNull(d.getControllingPlayer());
        assertFalse(p.m_20068_());
        assertFalse(ControllerItem.isFpvActive(controller));
        assertFalse(FPVClientHandler.isActive());
        // After exit it is the local player again.
        assertSame(Minecraft.m_91087_().f_91074_, Minecraft.m_91087_().m_91288_());

        // Fast fire on, start in FPV-Pro, obstacle warning off: stored under the sender.
        NetworkHandler.CHANNEL.sendToServer(new PlayerSettingsPacket(true, true, false));
        PlayerSettings s = PlayerSettingsManager.get(p.m_20148_());
        assertTrue(s.fastFireOverride && s.startProMode);
        assertFalse(s.obstacleWarning);

        // The next flight starts in FPV-Pro, and a wall ahead neither warns nor brakes.
        w.level.m_46597_(new BlockPos(0, 65, 7), Blocks.f_50075_.m_49966_());
        p.m_21008_(InteractionHand.MAIN_HAND, controller);
        // Using the same controller again starts the next flight under the newly stored settings.
        controller.m_41720_().m_7203_(w.level, p, InteractionHand.MAIN_HAND);
        assertTrue(d.isFpvProMode());
        DroneKit.fly(w, d, 0, 0, 1, 0, 0, 1);        // FPV-Pro: the throttle drives along the nose (+Z)
        assertFalse(d.isObstacleWarning());
        // With the warning off, the forward speed must equal exactly 0.15 × 0.8, within 1e-9, so
        // no braking was applied for the wall.
        assertEquals(0.15 * 0.8, d.m_20184_().f_82481_, 1e-9);
    }
}
