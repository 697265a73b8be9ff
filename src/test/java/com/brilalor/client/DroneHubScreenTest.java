/*
 * Deploys a drone carrying a small cargo bag, opens its hub screen on the client and reads the
 * rendered text to check the status tab. It then clicks by screen coordinates through the bags and
 * upgrades tabs, counting the packets each one sends on the shared channel. The bag screen opened
 * from a bag card goes back to the hub through its back button, and the test expects the bag menu
 * closed and the Bags tab still shown.
 */
package com.brilalor.client;

import static org.junit.jupiter.api.Assertions.*;

import com.brilalor.entity.DroneEntity;
import com.brilalor.network.DroneHubOpenBagPacket;
import com.brilalor.network.DroneHubOpenUpgradesPacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.registry.ModItems;
import com.brilalor.screen.BagMenu;
import com.brilalor.screen.DroneHubScreen;
import com.brilalor.support.ClientKit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Job 36: the hub the OpenDroneHubPacket opens shows the status; its bags and upgrades tabs send their packets. */
class DroneHubScreenTest {

    @Test
    void hubShowsStatusOpensBagsAndUpgrades() {
        Host.loadMod(); World w = Host.newWorld(); ServerPlayer p = Host.login("P");
        Minecraft mc = Minecraft.m_91087_();
        DroneEntity drone = ClientKit.deploy(w, p, ClientKit.droneItem(ModItems.SMALL_CARGO_BAG.get()));
        // One tick passes before the hub is opened by the drone's entity id.
        Host.tick(1);
        DroneHubClientHandler.open(drone.m_19879_());
        Screen hub = mc.f_91080_;
        String status = mc.renderFrame(0f, 0, 0).texts.toString();
        assertTrue(status.contains("Battery, 100%") && status.contains("15.0 / 15 HP")
                && status.contains("Load, 4.2 / 30.0 kg"), status);

        // The origin of the 248 by 174 panel centered in the GUI; every click below is an offset
        // from it.
        int left = (mc.guiWidth - 248) / 2, top = (mc.guiHeight - 174) / 2;
        // Tabs start at left + 7 and lie 78 pixels apart, so + 78 picks the second tab and + 156
        // the third.
        hub.click(left + 7 + 78 + 38, top + 26);                    // Bags tab
        String bags = mc.renderFrame(0f, 0, 0).texts.toString();
        assertTrue(bags.contains("Cargo Bag, 4 slots  -  Bag slot 1") && bags.contains("Bag slot 2 - empty"), bags);
        // Clicking the card sends one open-bag packet, and the screen shown next is taken as the
        // bag screen.
        hub.click(left + 20, top + 39 + 4 + 16);                    // first bag card
        assertEquals(1, NetworkHandler.CHANNEL.sentOfType(DroneHubOpenBagPacket.class).size());
        Screen bagScreen = mc.f_91080_;

        bagScreen.click(bagScreen.widget("\u25c0"));               // back to the hub, on the Bags tab
        hub = mc.f_91080_;
        assertInstanceOf(DroneHubScreen.class, hub);
        assertFalse(p.f_36096_ instanceof BagMenu, "going back closes the bag menu");
        assertTrue(mc.renderFrame(0f, 0, 0).texts.contains("Bag slot 3 - empty"));

        hub.click(left + 7 + 156 + 38, top + 26);                   // Upgrades tab
        hub.click(hub.widget("Open Upgrades"));
        assertEquals(1, NetworkHandler.CHANNEL.sentOfType(DroneHubOpenUpgradesPacket.class).size());
    }
}
