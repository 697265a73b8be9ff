/*
 * Drives two drone features the way a client would, by sending packets on NetworkHandler.CHANNEL
 * and then checking the drone and the player's last chat message. The defense test opens
 * DroneDefenseScreen, toggles its buttons, types a whitelist name and saves. It then checks that
 * the settings come back on reopen and after a save-and-load round trip, and that removing the
 * weapon forces defense off. The follow test checks the AI Card requirement, the reach limit and
 * the refusal while another player pilots the drone. Both tests rely on each packet being handled
 * before sendToServer returns, since the results are read on the very next line.
 */
package com.brilalor.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilalor.client.DroneDefenseScreen;
import com.brilalor.entity.DroneEntity;
import com.brilalor.registry.ModEntities;
import com.brilalor.registry.ModItems;
import com.brilalor.screen.DroneHubScreen;
import com.brilalor.support.DroneKit;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

/** Jobs 26 and 27: defense settings through their screen, and follow on/off, each from its packet. */
class DroneDefenseFollowTest {
    /**
     * Set by each test to the world it creates; deploy and openDefense read it.
     */
    private World w;

    /** A player deploys a drone carrying the extra parts on an iron block at x. */
    private DroneEntity deploy(ServerPlayer p, int x, Item... extra) {
        // The cast to Object[] passes the items as the varargs array itself, so each part arrives
        // as its own element.
        return DroneKit.deploy(w, p, DroneKit.droneItem(ModItems.DRONE_ITEM.get(), (Object[]) extra), new BlockPos(x, 64, 0));
    }

    private DroneDefenseScreen openDefense(DroneEntity drone) {
        // The packet carries the drone's entity id, and the next line reads the client's open
        // screen immediately.
        NetworkHandler.CHANNEL.sendToServer(new OpenDroneDefensePacket(drone.m_19879_()));
        return assertInstanceOf(DroneDefenseScreen.class, w.client.f_91080_);
    }

    /** The follow target the drone keeps, read from its saved tag. */
    private static UUID followTarget(DroneEntity drone) {
        CompoundTag saved = new CompoundTag();
        drone.m_20240_(saved);
        // A drone with no follow target saved has no "FollowTarget" key, which reads as null.
        return saved.m_128403_("FollowTarget") ? saved.m_128342_("FollowTarget") : null;
    }

    private static boolean value(DroneDefenseScreen screen, String title) {
        // The comparison is against Boolean.TRUE, so a null value or any other value reads as
        // false.
        return ((CycleButton<?>) screen.widget(title)).m_168883_() == Boolean.TRUE;
    }

    @Test
    void defenseSettingsSavedShownAgainAndForcedOff() {
        Host.loadMod();
        w = Host.newWorld();
        ServerPlayer p = Host.login("P");
        // This places the player about three blocks from the drone at x = 0.
        p.m_6034_(0.5, 65, 3.5);
        // Installs the two parts that the defense save later requires.
        DroneEntity drone = deploy(p, 0, ModItems.HANDGUN.get(), ModItems.TARGET_MODULE.get());

        DroneDefenseScreen screen = openDefense(drone);
        // These three checks fix the screen's defaults before anything is clicked: defense off,
        // mobs on, players off.
        assertFalse(value(screen, "Defense Mode"));
        assertTrue(value(screen, "Target Mobs"));
        assertFalse(value(screen, "Target Players"));
        screen.click(screen.widget("Defense Mode"));
        screen.click(screen.widget("Target Players"));
        screen.click(screen.widget("Player name"));
        screen.type("Alex");
        // Key 257 is Enter in GLFW's key codes; it commits the typed name, which shows up in the
        // whitelist below.
        screen.m_7933_(257, 0, 0);
        screen.click(screen.widget("Save"));
        assertTrue(drone.isDefenseMode());
        assertTrue(drone.isDefenseTargetMobs() && drone.isDefenseTargetPlayers());
        assertEquals(List.of("Alex"), drone.getDefenseWhitelist());
        assertEquals("Defense mode on.", p.lastMessage());
        // Saving sends the player back to the hub screen.
        assertInstanceOf(DroneHubScreen.class, w.client.f_91080_);

        // Reopened, the screen shows what the drone stored, and so does a reloaded drone.
        screen = openDefense(drone);
        assertTrue(value(screen, "Defense Mode") && value(screen, "Target Players"));
        // The reopened screen renders each whitelisted name with a bullet.
        assertTrue(w.client.renderFrame(0, 0, 0).texts.contains("• Alex"));
        CompoundTag saved = new CompoundTag();
        drone.m_20240_(saved);
        DroneEntity reloaded = ModEntities.DRONE.get().m_20615_(w.level);
        // A fresh drone loaded from the saved tag must keep the mode, the player targeting and the
        // whitelist.
        reloaded.m_20258_(saved);
        assertTrue(reloaded.isDefenseMode() && reloaded.isDefenseTargetPlayers());
        assertEquals(List.of("Alex"), reloaded.getDefenseWhitelist());

        // Without the weapon (taken out through the weapon slot menu), saving forces defense off.
        NetworkHandler.CHANNEL.sendToServer(new DroneWeaponSlotPacket(drone.m_19879_()));
        // Quick-moving menu slot 0 takes the weapon out of the drone.
        p.f_36096_.m_150399_(0, 0, ClickType.QUICK_MOVE, p);
        assertFalse(drone.hasWeapon());
        // Closes the weapon menu before the defense screen is opened again.
        p.m_6915_();
        screen = openDefense(drone);
        screen.click(screen.widget("Save"));
        assertFalse(drone.isDefenseMode());
        // Forcing defense off keeps the whitelist.
        assertEquals(List.of("Alex"), drone.getDefenseWhitelist());
        assertEquals("Defense mode needs a weapon and a Target Module.", p.lastMessage());
    }

    @Test
    void followNeedsAiCardAndAFreeDrone() {
        Host.loadMod();
        w = Host.newWorld();
        ServerPlayer pilot = Host.login("Pilot");
        ServerPlayer p = Host.login("P");
        p.m_6034_(2.5, 65, 3.5);
        // Both players stand near both drones, so reach plays no part in the checks that follow.
        pilot.m_6034_(2.5, 65, 3.5);
        DroneEntity plain = deploy(p, 0);
        DroneEntity smart = deploy(p, 4, ModItems.AI_CARD.get());

        NetworkHandler.CHANNEL.sendToServer(new DroneFollowPacket(plain.m_19879_(), true));
        assertNull(followTarget(plain));
        assertEquals("Follow mode needs an AI Card installed.", p.lastMessage());
        NetworkHandler.CHANNEL.sendToServer(new DroneFollowPacket(smart.m_19879_(), true));
        // Turning follow on stores the sender's UUID as the target.
        assertEquals(p.m_20148_(), followTarget(smart));
        assertEquals("Drone is following you.", p.lastMessage());
        NetworkHandler.CHANNEL.sendToServer(new DroneFollowPacket(smart.m_19879_(), false));
        assertNull(followTarget(smart));
        assertEquals("Drone stopped following.", p.lastMessage());

        // Out of reach (over 16 blocks), or while another player pilots the drone, nothing changes.
        p.m_6034_(2.5, 65, 30);
        NetworkHandler.CHANNEL.sendToServer(new DroneFollowPacket(smart.m_19879_(), true));
        assertNull(followTarget(smart));
        p.m_6034_(2.5, 65, 3.5);
        // Once Pilot flies the smart drone, requests from P change nothing.
        DroneKit.pilot(w, pilot, smart);
        NetworkHandler.CHANNEL.sendToServer(new DroneFollowPacket(smart.m_19879_(), true));
        assertNull(followTarget(smart));
        NetworkHandler.CHANNEL.sendToServer(new OpenDroneDefensePacket(smart.m_19879_()));
        NetworkHandler.CHANNEL.sendToServer(new DroneDefensePacket(smart.m_19879_(), false, false, true, List.of("Eve")));
        // While the drone is piloted, P's open request is refused, and the save that follows
        // leaves the whitelist empty.
        assertFalse(w.client.f_91080_ instanceof DroneDefenseScreen);
        assertTrue(smart.getDefenseWhitelist().isEmpty());
    }
}
